// Stand-in for the Kingdee Cosmic platform: field layout metadata bean (looks are not rendered).
package kd.bos.metadata.form.control;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.Tips;
import kd.bos.metadata.entity.commonfield.Field;

public class FieldAp {
    private String id;
    private String key;
    private LocaleString name;
    private Field field;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public LocaleString getName() { return name; }
    public void setName(LocaleString name) { this.name = name; }
    public Field getField() { return field; }
    public void setField(Field field) { this.field = field; }
    public void setBackColor(String backColor) { }
    public void setCtlTips(Tips ctlTips) { }
    public void setFireUpdEvt(boolean fireUpdEvt) { }
}
