// Stand-in for the Cosmic platform: a text field.
package kd.bos.entity.property;

public class TextProp extends FieldProp {
    public TextProp() { super(String.class); }
}
