// Stand-in for the Cosmic platform: a view is about to close.
package kd.bos.form.events;

public class BeforeClosedEvent {
    private boolean cancel;

    public boolean isCancel() { return cancel; }
    public void setCancel(boolean b) { cancel = b; }
    public void setSkipNoField(boolean b) { }
}
