// Stand-in for the Kingdee Cosmic platform: the user answered a confirm.
package kd.bos.form.events;

import kd.bos.form.MessageBoxResult;

public class MessageBoxClosedEvent {
    private final String id;
    private final MessageBoxResult result;

    public MessageBoxClosedEvent(String callBackId, MessageBoxResult result) { id = callBackId; this.result = result; }
    public String getCallBackId() { return id; }
    public MessageBoxResult getResult() { return result; }
}
