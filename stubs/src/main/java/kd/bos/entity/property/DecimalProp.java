// Stand-in for the Kingdee Cosmic platform: a decimal field.
package kd.bos.entity.property;

public class DecimalProp extends FieldProp {
    public DecimalProp() { super(java.math.BigDecimal.class); }
}
