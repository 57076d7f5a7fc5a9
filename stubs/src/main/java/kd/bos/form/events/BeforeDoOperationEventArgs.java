// Stand-in for the Cosmic platform: an operation is about to run.
package kd.bos.form.events;

import java.util.EventObject;

public class BeforeDoOperationEventArgs extends EventObject {
    private boolean cancel;

    public BeforeDoOperationEventArgs(Object source) { super(source); }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean b) { cancel = b; }
}
