// Stand-in for the Kingdee Cosmic platform: big integer field metadata bean.
package kd.bos.metadata.entity.commonfield;

public class BigIntField extends Field {
    protected java.math.BigDecimal defValue;

    public void setDefValue(java.math.BigDecimal defValue) { this.defValue = defValue; }
}
