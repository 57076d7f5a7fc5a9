// Stand-in for the Cosmic platform: filters of a list or column.
package kd.bos.form.events;

import java.util.List;
import kd.bos.orm.query.QFilter;

public class SetFilterEvent {
    private final String field;
    private final List<QFilter> filters;
    private String orderBy;

    public SetFilterEvent(String fieldName, List<QFilter> qFilters) { field = fieldName; filters = qFilters; }
    public String getFieldName() { return field; }
    public List<QFilter> getQFilters() { return filters; }
    public String getOrderBy() { return orderBy; }
    public void setOrderBy(String s) { orderBy = s; }
}
