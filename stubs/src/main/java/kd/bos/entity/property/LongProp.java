// Stand-in for the Cosmic platform: a long field.
package kd.bos.entity.property;

public class LongProp extends FieldProp {
    public LongProp() { super(Long.class); }
}
