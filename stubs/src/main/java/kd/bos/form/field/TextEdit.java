// Stand-in for the Cosmic platform: Text field edit.
package kd.bos.form.field;

public class TextEdit extends FieldEdit { }
