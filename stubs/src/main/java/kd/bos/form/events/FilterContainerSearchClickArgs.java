// Stand-in for the Cosmic platform: a filter search.
package kd.bos.form.events;

import java.util.*;
import kd.bos.orm.query.QFilter;

public record FilterContainerSearchClickArgs(Map<String, List<Map<String, List<Object>>>> values, List<QFilter> filters) {
    public Map<String, List<Map<String, List<Object>>>> getFilterValues() { return values; }
    public List<QFilter> getFilterParameter() { return filters; }
}
