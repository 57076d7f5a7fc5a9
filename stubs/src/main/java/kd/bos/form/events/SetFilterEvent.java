// Stand-in for the Kingdee Cosmic platform: filters of a list load or of a filter column's options.
package kd.bos.form.events;

import java.util.List;

import kd.bos.orm.query.QFilter;

public class SetFilterEvent {
    private final String fieldName;
    private final List<QFilter> qFilters;
    private String orderBy;

    public SetFilterEvent(String fieldName, List<QFilter> qFilters) { this.fieldName = fieldName; this.qFilters = qFilters; }
    public String getFieldName() { return fieldName; }
    public List<QFilter> getQFilters() { return qFilters; }
    public String getOrderBy() { return orderBy; }
    public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
}
