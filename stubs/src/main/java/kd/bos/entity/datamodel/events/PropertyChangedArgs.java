// Stand-in for the Cosmic platform: a field value changed.
package kd.bos.entity.datamodel.events;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public record PropertyChangedArgs(IDataEntityProperty property, ChangeData[] changes) {
    public IDataEntityProperty getProperty() { return property; }
    public ChangeData[] getChangeSet() { return changes; }
}
