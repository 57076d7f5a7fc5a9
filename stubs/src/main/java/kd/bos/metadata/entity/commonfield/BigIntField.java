// Stand-in for the Cosmic platform: big integer field metadata.
package kd.bos.metadata.entity.commonfield;

public class BigIntField extends Field {
    public void setDefValue(java.math.BigDecimal defValue) { }
}
