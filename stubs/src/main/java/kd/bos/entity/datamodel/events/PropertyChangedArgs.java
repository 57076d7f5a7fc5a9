// Stand-in for the Kingdee Cosmic platform: a field value changed.
package kd.bos.entity.datamodel.events;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class PropertyChangedArgs {
    private final IDataEntityProperty p;
    private final ChangeData[] changes;

    public PropertyChangedArgs(IDataEntityProperty p, ChangeData[] changes) { this.p = p; this.changes = changes; }
    public IDataEntityProperty getProperty() { return p; }
    public ChangeData[] getChangeSet() { return changes; }
}
