// Stand-in for the Cosmic platform: a boolean field.
package kd.bos.entity.property;

public class BooleanProp extends FieldProp {
    public BooleanProp() { super(Boolean.class); }
}
