// Stand-in for the Kingdee Cosmic platform: a common filter column with defaults and combo items.
package kd.bos.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.field.ComboItem;

public class CommonFilterColumn extends FilterColumn {
    private List<Object> defaultValues = new ArrayList<>();
    private List<ComboItem> comboItems = new ArrayList<>();

    public void setDefaultValue(String value) { defaultValues = value == null ? new ArrayList<>() : new ArrayList<>(List.of(value)); }
    public void setDefaultValues(List<Object> values) { defaultValues = values == null ? new ArrayList<>() : new ArrayList<>(values); }
    public List<Object> getDefaultValues() { return defaultValues; }
    public List<ComboItem> getComboItems() { return comboItems; }
    public void setComboItems(List<ComboItem> comboItems) { this.comboItems = comboItems; }
}
