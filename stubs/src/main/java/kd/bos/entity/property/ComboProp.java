// Stand-in for the Cosmic platform: a combo field.
package kd.bos.entity.property;

public class ComboProp extends FieldProp {
    public ComboProp() { super(String.class); }
}
