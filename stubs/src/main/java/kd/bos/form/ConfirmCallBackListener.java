// Stand-in for the Kingdee Cosmic platform: the id a confirm answers with.
package kd.bos.form;

public class ConfirmCallBackListener {
    private final String id;

    public ConfirmCallBackListener(String callBackId) { id = callBackId; }
    public String getCallBackId() { return id; }
}
