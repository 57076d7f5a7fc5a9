// Stand-in for the Cosmic platform: a toolbar item was clicked.
package kd.bos.form.control.events;

public class ItemClickEvent {
    private final String key;

    public ItemClickEvent(String itemKey) { key = itemKey; }
    public String getItemKey() { return key; }
}
