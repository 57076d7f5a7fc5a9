// Stand-in for the Cosmic platform: an entry; alias = table.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.*;

public class EntryProp extends DynamicProperty {
    private final DynamicObjectType itemType;

    public EntryProp(String name, String table) {
        super(DynamicObjectCollection.class);
        setName(name);
        setAlias(table);
        itemType = new DynamicObjectType(name);
    }

    public DynamicObjectType getItemType() { return itemType; }
}
