// Stand-in for the Cosmic platform: a field.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;

public class FieldProp extends DynamicSimpleProperty {
    public FieldProp(Class<?> propertyType) { super(propertyType); }
}
