// Stand-in for the Kingdee Cosmic platform: a child form closed.
package kd.bos.form.events;

public class ClosedCallBackEvent {
    private final String id;
    private final Object data;

    public ClosedCallBackEvent(String actionId, Object returnData) { id = actionId; data = returnData; }
    public String getActionId() { return id; }
    public Object getReturnData() { return data; }
}
