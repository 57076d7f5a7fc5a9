// Stand-in for the Cosmic platform: a label; records its text.
package kd.bos.form.control;

public class Label extends Control {
    private String text;

    public String getText() { return text; }
    public void setText(String s) { text = s; }
}
