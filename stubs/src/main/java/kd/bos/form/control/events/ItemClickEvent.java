// Stand-in for the Kingdee Cosmic platform: a toolbar item was clicked.
package kd.bos.form.control.events;

public class ItemClickEvent {
    private final String itemKey;

    public ItemClickEvent(String itemKey) { this.itemKey = itemKey; }
    public String getItemKey() { return itemKey; }
}
