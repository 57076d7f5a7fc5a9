// Stand-in for the Cosmic platform: a base data field.
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.dynamicobject.DynamicComplexProperty;

public class BasedataProp extends DynamicComplexProperty {
    private String baseEntityId;

    public String getBaseEntityId() { return baseEntityId; }
    public void setBaseEntityId(String baseEntityId) { this.baseEntityId = baseEntityId; }
    /**
     * In this stub these three setters ignore their argument, while the platform's BasedataProp
     * keeps each value it is given.
     */
    public void setRefIdProp(LongProp refIdProp) { }
    public void setRefIdPropName(String refIdPropName) { }
    public void setDisplayProp(String displayProp) { }
}
