// Stand-in for the Kingdee Cosmic platform: text field metadata bean.
package kd.bos.metadata.entity.commonfield;

public class TextField extends Field {
    protected String defValue;

    public void setDefValue(String defValue) { this.defValue = defValue; }
}
