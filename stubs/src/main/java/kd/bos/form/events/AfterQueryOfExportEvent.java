// Stand-in for the Kingdee Cosmic platform: rows read for an export.
package kd.bos.form.events;

import kd.bos.dataentity.entity.DynamicObject;

public class AfterQueryOfExportEvent {
    private final DynamicObject[] queryValues;

    public AfterQueryOfExportEvent(DynamicObject[] queryValues) { this.queryValues = queryValues; }
    public DynamicObject[] getQueryValues() { return queryValues; }
}
