// Stand-in for the Cosmic platform: a combo field edit.
package kd.bos.form.field;

import java.util.*;

public class ComboEdit extends FieldEdit {
    private List<ComboItem> items = new ArrayList<>();

    public List<ComboItem> getComboItems() { return items; }
    public void setComboItems(List<ComboItem> l) { items = l; }
}
