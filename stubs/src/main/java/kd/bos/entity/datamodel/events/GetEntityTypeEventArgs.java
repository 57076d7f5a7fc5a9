// Stand-in for the Cosmic platform: plug-ins may replace the entity type.
package kd.bos.entity.datamodel.events;

import kd.bos.entity.MainEntityType;

public class GetEntityTypeEventArgs {
    private final MainEntityType original;
    private MainEntityType type;

    public GetEntityTypeEventArgs(MainEntityType original) { this.original = original; }
    public MainEntityType getOriginalEntityType() { return original; }
    public MainEntityType getNewEntityType() { return type; }
    public void setNewEntityType(MainEntityType t) { type = t; }
}
