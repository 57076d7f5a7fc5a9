// Stand-in for the Cosmic platform: a complex property.
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicComplexProperty extends DynamicProperty {
    public DynamicComplexProperty() { super(kd.bos.dataentity.entity.DynamicObject.class); }
    /**
     * The type is dropped in this stub; the platform keeps it.
     */
    public void setComplexType(DynamicObjectType complexType) { }
}
