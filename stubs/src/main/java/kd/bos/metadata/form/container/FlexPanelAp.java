// Stand-in for the Kingdee Cosmic platform: panel layout metadata; builds its runtime field controls.
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.form.container.Container;
import kd.bos.form.field.*;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.commonfield.BigIntField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.control.FieldAp;

public class FlexPanelAp {
    private String key;
    private final List<FieldAp> items = new ArrayList<>();

    public void setKey(String key) { this.key = key; }
    public List<FieldAp> getItems() { return items; }

    public Map<String, Object> createControl() {
        List<Map<String, Object>> list = new ArrayList<>();
        items.forEach(ap -> list.add(Map.of("id", ap.getId(), "key", ap.getKey(), "name", String.valueOf(ap.getName()))));
        return Map.of("key", key, "items", list);
    }

    public Container buildRuntimeControl() {
        Container c = new Container();
        c.setKey(key);
        for (FieldAp ap : items) {
            Field f = ap.getField();
            FieldEdit e = f instanceof ComboField ? new ComboEdit() : f instanceof TextField ? new TextEdit()
                    : f instanceof BasedataField ? new BasedataEdit() : f instanceof BigIntField ? new IntegerEdit() : new FieldEdit();
            if (f instanceof ComboField cf) {
                ((ComboEdit) e).setComboItems(cf.getItems().stream().map(i -> new ComboItem(i.getCaption(), i.getValue())).toList());
            }
            e.setKey(ap.getKey());
            e.setFieldKey(ap.getKey());
            e.setCaption(ap.getName());
            c.getItems().add(e);
        }
        return c;
    }
}
