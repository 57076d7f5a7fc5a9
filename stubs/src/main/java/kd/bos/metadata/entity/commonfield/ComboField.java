// Stand-in for the Cosmic platform: combo field metadata.
package kd.bos.metadata.entity.commonfield;

import java.util.*;

public class ComboField extends Field {
    private List<ComboItem> items = new ArrayList<>();

    public void setDefValue(String defValue) { }
    public List<ComboItem> getItems() { return items; }
    public void setItems(List<ComboItem> l) { items = l; }
}
