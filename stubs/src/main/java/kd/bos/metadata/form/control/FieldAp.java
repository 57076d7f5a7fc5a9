// Stand-in for the Cosmic platform: field layout metadata.
package kd.bos.metadata.form.control;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.Tips;
import kd.bos.metadata.entity.commonfield.Field;

public class FieldAp {
    private String id, key;
    private LocaleString name;
    private Field field;

    public String getId() { return id; }
    public void setId(String s) { id = s; }
    public String getKey() { return key; }
    public void setKey(String s) { key = s; }
    public LocaleString getName() { return name; }
    public void setName(LocaleString s) { name = s; }
    public Field getField() { return field; }
    public void setField(Field f) { field = f; }
    /**
     * These three setters drop their values here; the platform's FieldAp keeps them as layout
     * properties.
     */
    public void setBackColor(String backColor) { }
    public void setCtlTips(Tips ctlTips) { }
    public void setFireUpdEvt(boolean fireUpdEvt) { }
}
