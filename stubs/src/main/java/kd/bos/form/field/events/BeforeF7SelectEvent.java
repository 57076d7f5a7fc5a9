// Stand-in for the Kingdee Cosmic platform: a field's F7 is about to open its list.
package kd.bos.form.field.events;

import kd.bos.form.FormShowParameter;

public class BeforeF7SelectEvent {
    private final FormShowParameter formShowParameter;
    private boolean cancel;

    public BeforeF7SelectEvent(FormShowParameter formShowParameter) { this.formShowParameter = formShowParameter; }
    public FormShowParameter getFormShowParameter() { return formShowParameter; }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean cancel) { this.cancel = cancel; }
}
