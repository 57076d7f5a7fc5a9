// Stand-in for the Kingdee Cosmic platform: Text field edit.
package kd.bos.form.field;

public class TextEdit extends FieldEdit { }
