// Stand-in for the Kingdee Cosmic platform: one value change.
package kd.bos.entity.datamodel.events;

public class ChangeData {
    private final Object value;

    public ChangeData(Object newValue) { value = newValue; }
    public Object getNewValue() { return value; }
}
