// Stand-in for the Cosmic platform: rows read for an export.
package kd.bos.form.events;

import kd.bos.dataentity.entity.DynamicObject;

public record AfterQueryOfExportEvent(DynamicObject[] rows) {
    public DynamicObject[] getQueryValues() { return rows; }
}
