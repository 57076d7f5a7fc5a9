// Stand-in for the Cosmic platform: text field metadata.
package kd.bos.metadata.entity.commonfield;

public class TextField extends Field {
    public void setDefValue(String defValue) { }
}
