// Stand-in for the Kingdee Cosmic platform: check box field metadata bean.
package kd.bos.metadata.entity.commonfield;

public class CheckBoxField extends Field {
    protected boolean defValue;

    public void setDefValue(boolean defValue) { this.defValue = defValue; }
}
