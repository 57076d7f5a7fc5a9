// Stand-in for the Cosmic platform: a form is about to open.
package kd.bos.form.events;

import kd.bos.form.FormShowParameter;

public class PreOpenFormEventArgs {
    private final FormShowParameter p;
    private boolean cancel;
    private String cancelForm;

    public PreOpenFormEventArgs(FormShowParameter p) { this.p = p; }
    public FormShowParameter getFormShowParameter() { return p; }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean b) { cancel = b; }
    public String getCancelFormShowParameter() { return cancelForm; }
    public void setCancelFormShowParameter(String s) { cancelForm = s; }
}
