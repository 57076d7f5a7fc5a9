// Stand-in for the Cosmic platform: check box field metadata.
package kd.bos.metadata.entity.commonfield;

public class CheckBoxField extends Field {
    public void setDefValue(boolean defValue) { }
}
