// Stand-in for the Cosmic platform: a plain property.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicSimpleProperty extends DynamicProperty {
    private Object defValue;

    public DynamicSimpleProperty(Class<?> propertyType) { super(propertyType); }

    public Object getDefValue() { return defValue; }
    public void setDefValue(Object defValue) { this.defValue = defValue; }
}
