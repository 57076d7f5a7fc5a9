// Stand-in for the Cosmic platform: a list is about to open a bill.
package kd.bos.list.events;

import kd.bos.form.FormShowParameter;

public record BeforeShowBillFormEvent(FormShowParameter parameter) {
    public FormShowParameter getParameter() { return parameter; }
}
