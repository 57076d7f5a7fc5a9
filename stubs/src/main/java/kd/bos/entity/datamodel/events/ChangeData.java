// Stand-in for the Cosmic platform: one value change.
package kd.bos.entity.datamodel.events;

public record ChangeData(Object newValue) {
    public Object getNewValue() { return newValue; }
}
