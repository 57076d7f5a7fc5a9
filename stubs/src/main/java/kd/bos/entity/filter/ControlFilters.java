// Stand-in for the Kingdee Cosmic platform: the list's filter values by property.
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ControlFilters {
    private final Map<String, ControlFilter> filters = new LinkedHashMap<>();

    public Map<String, ControlFilter> getFilters() { return filters; }
    public List<Object> getFilter(String fieldName) { return filters.containsKey(fieldName) ? filters.get(fieldName).getValue() : new ArrayList<>(); }
}
