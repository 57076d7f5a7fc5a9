// Stand-in for the Kingdee Cosmic platform: basedata field metadata bean.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.Field;

public class BasedataField extends Field {
    protected String baseEntityId;

    public void setBaseEntityId(String baseEntityId) { this.baseEntityId = baseEntityId; }
}
