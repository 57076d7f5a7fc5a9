// Stand-in for the Kingdee Cosmic platform: a list is about to open a bill.
package kd.bos.list.events;

import kd.bos.form.FormShowParameter;

public class BeforeShowBillFormEvent {
    private final FormShowParameter p;

    public BeforeShowBillFormEvent(FormShowParameter p) { this.p = p; }
    public FormShowParameter getParameter() { return p; }
}
