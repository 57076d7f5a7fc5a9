// Stand-in for the Cosmic platform: the id a confirm answers with.
package kd.bos.form;

public record ConfirmCallBackListener(String callBackId) {
    public String getCallBackId() { return callBackId; }
}
