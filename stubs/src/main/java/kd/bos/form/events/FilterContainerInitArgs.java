// Stand-in for the Cosmic platform: the filter panel is set up.
package kd.bos.form.events;

import java.util.List;
import kd.bos.filter.FilterColumn;

public record FilterContainerInitArgs(List<FilterColumn> columns) {
    public FilterContainerInitArgs getFilterContainerInitEvent() { return this; }
    public List<FilterColumn> getCommonFilterColumns() { return columns; }
    public FilterColumn getFilterColumn(String name) { return columns.stream().filter(c -> c.getFieldName().equals(name)).findFirst().orElse(null); }
}
