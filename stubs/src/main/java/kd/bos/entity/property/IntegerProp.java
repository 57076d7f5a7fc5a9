// Stand-in for the Cosmic platform: an int field.
package kd.bos.entity.property;

public class IntegerProp extends FieldProp {
    public IntegerProp() { super(Integer.class); }
}
