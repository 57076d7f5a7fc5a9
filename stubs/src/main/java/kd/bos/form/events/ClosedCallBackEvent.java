// Stand-in for the Cosmic platform: a child form closed.
package kd.bos.form.events;

public record ClosedCallBackEvent(String actionId, Object returnData) {
    public String getActionId() { return actionId; }
    public Object getReturnData() { return returnData; }
}
