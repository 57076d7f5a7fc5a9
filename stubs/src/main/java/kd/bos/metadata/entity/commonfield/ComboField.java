// Stand-in for the Kingdee Cosmic platform: combo field metadata bean.
package kd.bos.metadata.entity.commonfield;

import java.util.ArrayList;
import java.util.List;

public class ComboField extends Field {
    protected String defValue;
    private List<ComboItem> items = new ArrayList<>();

    public void setDefValue(String defValue) { this.defValue = defValue; }
    public List<ComboItem> getItems() { return items; }
    public void setItems(List<ComboItem> items) { this.items = items; }
}
