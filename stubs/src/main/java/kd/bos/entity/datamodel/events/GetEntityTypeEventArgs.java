// Stand-in for the Kingdee Cosmic platform: plug-ins may replace the form's entity type.
package kd.bos.entity.datamodel.events;

import kd.bos.entity.MainEntityType;

public class GetEntityTypeEventArgs {
    private final MainEntityType originalEntityType;
    private MainEntityType newEntityType;

    public GetEntityTypeEventArgs(MainEntityType original) { this.originalEntityType = original; }
    public MainEntityType getOriginalEntityType() { return originalEntityType; }
    public MainEntityType getNewEntityType() { return newEntityType; }
    public void setNewEntityType(MainEntityType newEntityType) { this.newEntityType = newEntityType; }
}
