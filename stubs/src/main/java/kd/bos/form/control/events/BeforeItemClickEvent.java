// Stand-in for the Cosmic platform: before a toolbar click.
package kd.bos.form.control.events;

public class BeforeItemClickEvent extends ItemClickEvent {
    private boolean cancel;

    public BeforeItemClickEvent(String itemKey) { super(itemKey); }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean b) { cancel = b; }
}
