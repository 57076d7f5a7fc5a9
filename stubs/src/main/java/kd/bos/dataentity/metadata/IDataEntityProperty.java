// Stand-in for the Cosmic platform: an entity property.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityProperty {
    String getName();
    LocaleString getDisplayName();
    Class<?> getPropertyType();
}
