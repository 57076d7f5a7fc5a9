// Stand-in for the Cosmic platform: a list hyperlink was clicked.
package kd.bos.form.events;

public class HyperLinkClickArgs {
    private final String field;
    private boolean cancel;

    public HyperLinkClickArgs(String fieldName) { field = fieldName; }
    public String getFieldName() { return field; }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean b) { cancel = b; }
}
