// Stand-in for the Cosmic platform: the edit control of a field.
package kd.bos.form.field;

import kd.bos.form.control.Control;

public class FieldEdit extends Control {
    public void setFieldKey(String fieldKey) { }
}
