// Stand-in for the Kingdee Cosmic platform: the id a confirm answers with.
package kd.bos.form;

public class ConfirmCallBackListener {
    private final String callBackId;

    public ConfirmCallBackListener(String callBackId) { this.callBackId = callBackId; }
    public String getCallBackId() { return callBackId; }
}
