// Stand-in for the Cosmic platform: Integer field edit.
package kd.bos.form.field;

public class IntegerEdit extends FieldEdit { }
