// Stand-in for the Kingdee Cosmic platform: a list hyperlink was clicked.
package kd.bos.form.events;

public class HyperLinkClickArgs {
    private final String fieldName;
    private boolean cancel;

    public HyperLinkClickArgs(String fieldName) { this.fieldName = fieldName; }
    public String getFieldName() { return fieldName; }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean cancel) { this.cancel = cancel; }
}
