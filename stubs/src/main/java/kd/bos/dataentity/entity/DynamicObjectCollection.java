// Stand-in for the Cosmic platform: a list of data objects.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private DynamicObjectType type;

    public DynamicObjectCollection() { }
    public DynamicObjectCollection(DynamicObjectType type, Object parent) { this.type = type; }
    public void beginInit() { }
    public void endInit() { }

    public DynamicObject addNew() {
        DynamicObject o = new DynamicObject(type);
        add(o);
        return o;
    }
}
