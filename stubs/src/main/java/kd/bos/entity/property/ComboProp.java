// Stand-in for the Kingdee Cosmic platform: a combo (drop-down) field.
package kd.bos.entity.property;

public class ComboProp extends FieldProp {
    public ComboProp() { super(String.class); }
}
