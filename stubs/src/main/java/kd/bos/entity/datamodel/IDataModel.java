// Stand-in for the Cosmic platform: the data model of a view.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;

public interface IDataModel {
    Object getValue(String key);
    void setValue(String key, Object value);
    DynamicObject getDataEntity();
    MainEntityType getDataEntityType();
}
