// Stand-in for the Cosmic platform: basedata field metadata.
package kd.bos.metadata.entity.businessfield;

import kd.bos.metadata.entity.commonfield.Field;

public class BasedataField extends Field {
    public void setBaseEntityId(String baseEntityId) { }
}
