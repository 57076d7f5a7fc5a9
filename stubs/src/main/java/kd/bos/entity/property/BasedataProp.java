// Stand-in for the Kingdee Cosmic platform: a reference to a base data entity (column f<name>id).
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;

public class BasedataProp extends DynamicComplexProperty {
    private String baseEntityId;
    private String refIdPropName;
    private String displayProp;

    public String getBaseEntityId() { return baseEntityId; }
    public void setBaseEntityId(String baseEntityId) { this.baseEntityId = baseEntityId; }
    public void setRefIdProp(LongProp refIdProp) { this.refIdPropName = refIdProp.getName(); }
    public void setRefIdPropName(String refIdPropName) { this.refIdPropName = refIdPropName; }
    public void setDisplayProp(String displayProp) { this.displayProp = displayProp; }

    @Override
    public DynamicObjectType getComplexType() {
        if (super.getComplexType() == null && baseEntityId != null) {
            setComplexType(EntityMetadataCache.getDataEntityType(baseEntityId));
        }
        return super.getComplexType();
    }
}
