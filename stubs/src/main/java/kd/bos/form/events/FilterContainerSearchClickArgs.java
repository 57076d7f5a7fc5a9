// Stand-in for the Kingdee Cosmic platform: a filter search.
package kd.bos.form.events;

import java.util.*;
import kd.bos.orm.query.QFilter;

public class FilterContainerSearchClickArgs {
    private final Map<String, List<Map<String, List<Object>>>> values;
    private final List<QFilter> filters;

    public FilterContainerSearchClickArgs(Map<String, List<Map<String, List<Object>>>> v, List<QFilter> f) { values = v; filters = f; }

    public Map<String, List<Map<String, List<Object>>>> getFilterValues() { return values; }
    public List<QFilter> getFilterParameter() { return filters; }
}
