// Stand-in for the Kingdee Cosmic platform: a view is about to close.
package kd.bos.form.events;

public class BeforeClosedEvent {
    private boolean cancel;
    private boolean skipNoField;

    public boolean isCancel() { return cancel; }
    public void setCancel(boolean cancel) { this.cancel = cancel; }
    public boolean isSkipNoField() { return skipNoField; }
    public void setSkipNoField(boolean skipNoField) { this.skipNoField = skipNoField; }
}
