// Stand-in for the Kingdee Cosmic platform: a boolean field.
package kd.bos.entity.property;

public class BooleanProp extends FieldProp {
    public BooleanProp() { super(Boolean.class); }
}
