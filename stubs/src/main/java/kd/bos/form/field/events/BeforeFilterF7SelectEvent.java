// Stand-in for the Kingdee Cosmic platform: a filter field's F7 is about to open.
package kd.bos.form.field.events;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class BeforeFilterF7SelectEvent {
    private final String fieldName;
    private final String refEntityId;
    private final List<QFilter> qfilters = new ArrayList<>();
    private final List<QFilter> customQFilters = new ArrayList<>();

    public BeforeFilterF7SelectEvent(String fieldName, String refEntityId) { this.fieldName = fieldName; this.refEntityId = refEntityId; }
    public String getFieldName() { return fieldName; }
    public String getRefEntityId() { return refEntityId; }
    public List<QFilter> getQfilters() { return qfilters; }
    public List<QFilter> getCustomQFilters() { return customQFilters; }

    public void addCustomQFilter(QFilter filter) {
        if (filter != null) {
            customQFilters.add(filter);
        }
    }
}
