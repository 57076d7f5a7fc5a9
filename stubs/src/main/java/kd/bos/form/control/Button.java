// Stand-in for the Cosmic platform: a button.
package kd.bos.form.control;

public class Button extends Control {
    private String op = "";

    public String getOperationKey() { return op; }
    public void setOperationKey(String s) { op = s == null ? "" : s; }
}
