// Stand-in for the Kingdee Cosmic platform: text field metadata.
package kd.bos.metadata.entity.commonfield;

public class TextField extends Field {
    public void setDefValue(String defValue) { }
}
