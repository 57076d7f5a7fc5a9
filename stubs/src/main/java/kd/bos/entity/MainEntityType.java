// Stand-in for the Cosmic platform: an entity type; alias = table.
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MainEntityType extends DynamicObjectType implements Cloneable {
    private final String alias;

    MainEntityType(String name, String displayName, String alias) {
        super(name);
        this.displayName = new LocaleString(displayName == null ? name : displayName);
        this.alias = alias;
    }

    public String getAlias() { return alias; }

    public Object clone() throws CloneNotSupportedException {
        MainEntityType c = (MainEntityType) super.clone();
        c.properties = (DataEntityPropertyCollection) properties.clone();
        return c;
    }
}
