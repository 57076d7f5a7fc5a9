// Stand-in for the Kingdee Cosmic platform: a button, maybe bound to an operation.
package kd.bos.form.control;

public class Button extends Control {
    private String operationKey = "";

    public String getOperationKey() { return operationKey; }
    public void setOperationKey(String operationKey) { this.operationKey = operationKey == null ? "" : operationKey; }
}
