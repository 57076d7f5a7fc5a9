// Stand-in for the Cosmic platform: a field F7 is opening.
package kd.bos.form.field.events;

import kd.bos.form.FormShowParameter;

public class BeforeF7SelectEvent {
    private final FormShowParameter p;
    private boolean cancel;

    public BeforeF7SelectEvent(FormShowParameter p) { this.p = p; }
    public FormShowParameter getFormShowParameter() { return p; }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean b) { cancel = b; }
}
