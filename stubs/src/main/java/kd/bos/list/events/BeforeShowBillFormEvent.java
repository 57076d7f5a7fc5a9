// Stand-in for the Kingdee Cosmic platform: a list is about to open a bill.
package kd.bos.list.events;

import kd.bos.form.FormShowParameter;

public class BeforeShowBillFormEvent {
    private final FormShowParameter parameter;

    public BeforeShowBillFormEvent(FormShowParameter parameter) { this.parameter = parameter; }
    public FormShowParameter getParameter() { return parameter; }
}
