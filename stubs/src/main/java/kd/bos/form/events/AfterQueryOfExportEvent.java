// Stand-in for the Kingdee Cosmic platform: rows read for an export.
package kd.bos.form.events;

import kd.bos.dataentity.entity.DynamicObject;

public class AfterQueryOfExportEvent {
    private final DynamicObject[] rows;

    public AfterQueryOfExportEvent(DynamicObject[] rows) { this.rows = rows; }
    public DynamicObject[] getQueryValues() { return rows; }
}
