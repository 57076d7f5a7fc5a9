// Stand-in for the Cosmic platform: a common filter column.
package kd.bos.filter;

import java.util.*;
import kd.bos.form.field.ComboItem;

public class CommonFilterColumn extends FilterColumn {
    private List<Object> defaults = new ArrayList<>();
    private List<ComboItem> items = new ArrayList<>();

    public void setDefaultValue(String s) { defaults = s == null ? new ArrayList<>() : new ArrayList<>(List.of(s)); }
    public void setDefaultValues(List<Object> l) { defaults = l == null ? new ArrayList<>() : new ArrayList<>(l); }
    public List<Object> getDefaultValues() { return defaults; }
    public List<ComboItem> getComboItems() { return items; }
    public void setComboItems(List<ComboItem> l) { items = l; }
}
