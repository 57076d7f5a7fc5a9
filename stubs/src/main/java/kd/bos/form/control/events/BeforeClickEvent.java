// Stand-in for the Cosmic platform: before a control click.
package kd.bos.form.control.events;

import java.util.EventObject;

public class BeforeClickEvent extends EventObject {
    private boolean cancel;

    public BeforeClickEvent(Object source) { super(source); }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean b) { cancel = b; }
}
