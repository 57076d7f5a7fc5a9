// Stand-in for the Kingdee Cosmic platform: a property holding another data object.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicComplexProperty extends DynamicProperty {
    private DynamicObjectType complexType;

    public DynamicComplexProperty() { super(DynamicObject.class); }

    public DynamicObjectType getComplexType() { return complexType; }
    public void setComplexType(DynamicObjectType complexType) { this.complexType = complexType; }
}
