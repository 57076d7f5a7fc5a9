// Stand-in for the Cosmic platform: the list filter values.
package kd.bos.entity.filter;

import java.util.*;

public class ControlFilters {
    private final Map<String, ControlFilter> filters = new LinkedHashMap<>();

    public Map<String, ControlFilter> getFilters() { return filters; }
    public List<Object> getFilter(String field) { return filters.containsKey(field) ? filters.get(field).getValue() : new ArrayList<>(); }
}
