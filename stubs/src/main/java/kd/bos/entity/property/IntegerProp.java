// Stand-in for the Kingdee Cosmic platform: an int field.
package kd.bos.entity.property;

public class IntegerProp extends FieldProp {
    public IntegerProp() { super(Integer.class); }
}
