// Stand-in for the Cosmic platform: panel layout metadata.
package kd.bos.metadata.form.container;

import java.util.*;
import kd.bos.form.container.Container;
import kd.bos.form.field.*;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.form.control.FieldAp;

public class FlexPanelAp {
    private String key;
    private final List<FieldAp> items = new ArrayList<>();

    public void setKey(String s) { key = s; }
    public List<FieldAp> getItems() { return items; }

    public Map<String, Object> createControl() {
        List<Map<String, Object>> list = new ArrayList<>();
        items.forEach(ap -> list.add(Map.of("id", ap.getId(), "key", ap.getKey(), "name", String.valueOf(ap.getName()))));
        return Map.of("key", key, "items", list);
    }

    public Container buildRuntimeControl() {
        var c = new Container();
        c.setKey(key);
        for (FieldAp ap : items) {
            // Text, integer and other plain fields get a bare FieldEdit here, not the
            // field-specific edit the platform builds.
            FieldEdit e = ap.getField() instanceof BasedataField ? new BasedataEdit() : new FieldEdit();
            if (ap.getField() instanceof ComboField cf) {
                var ce = new ComboEdit();
                ce.setComboItems(cf.getItems().stream().map(i -> new ComboItem(i.getCaption(), i.getValue())).toList());
                e = ce;
            }
            e.setKey(ap.getKey());
            c.getItems().add(e);
        }
        return c;
    }
}
