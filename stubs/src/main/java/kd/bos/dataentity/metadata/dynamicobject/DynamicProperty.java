// Stand-in for the Cosmic platform: an entity property.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public abstract class DynamicProperty implements IDataEntityProperty {
    private final Class<?> propertyType;
    private String name, alias;
    private LocaleString displayName;
    private boolean dbIgnore, mustInput;

    protected DynamicProperty(Class<?> propertyType) { this.propertyType = propertyType; }

    public Class<?> getPropertyType() { return propertyType; }
    public String getName() { return name; }
    public LocaleString getDisplayName() { return displayName == null ? new LocaleString(name) : displayName; }
    public void setName(String name) { this.name = name; }
    public void setDisplayName(LocaleString displayName) { this.displayName = displayName; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public boolean isDbIgnore() { return dbIgnore; }
    public void setDbIgnore(boolean dbIgnore) { this.dbIgnore = dbIgnore; }
    public boolean isMustInput() { return mustInput; }
    public void setMustInput(boolean mustInput) { this.mustInput = mustInput; }
}
