// Stand-in for the Kingdee Cosmic platform: a form is about to open; cancellable.
package kd.bos.form.events;

import kd.bos.form.FormShowParameter;

public class PreOpenFormEventArgs {
    private final FormShowParameter formShowParameter;
    private boolean cancel;
    private String cancelForm;

    public PreOpenFormEventArgs(FormShowParameter p) { this.formShowParameter = p; }
    public FormShowParameter getFormShowParameter() { return formShowParameter; }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean cancel) { this.cancel = cancel; }
    public String getCancelFormShowParameter() { return cancelForm; }
    public void setCancelFormShowParameter(String cancelForm) { this.cancelForm = cancelForm; }
}
