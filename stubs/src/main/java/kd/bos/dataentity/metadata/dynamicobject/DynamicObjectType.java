// Stand-in for the Cosmic platform: the type of data objects.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType {
    private final String name;
    protected LocaleString displayName;
    protected DataEntityPropertyCollection properties = new DataEntityPropertyCollection();

    public DynamicObjectType(String name) {
        this.name = name;
        this.displayName = new LocaleString(name);
    }

    public String getName() { return name; }
    public LocaleString getDisplayName() { return displayName; }
    public DataEntityPropertyCollection getProperties() { return properties; }
    public IDataEntityProperty getPrimaryKey() { return properties.get("id"); }
    public void registerSimpleProperty(DynamicSimpleProperty p) { properties.add(p); }
    public void registerComplexProperty(DynamicComplexProperty p) { properties.add(p); }
    public void addProperty(IDataEntityProperty p) { properties.add(p); }
}
