// Stand-in for the Kingdee Cosmic platform: a search with the list's filter values.
package kd.bos.form.events;

import java.util.List;
import java.util.Map;
import kd.bos.orm.query.QFilter;

public class FilterContainerSearchClickArgs {
    private final Map<String, List<Map<String, List<Object>>>> filterValues;
    private final List<QFilter> filterParameter;

    public FilterContainerSearchClickArgs(Map<String, List<Map<String, List<Object>>>> filterValues, List<QFilter> filterParameter) {
        this.filterValues = filterValues;
        this.filterParameter = filterParameter;
    }

    public Map<String, List<Map<String, List<Object>>>> getFilterValues() { return filterValues; }
    public List<QFilter> getFilterParameter() { return filterParameter; }
}
