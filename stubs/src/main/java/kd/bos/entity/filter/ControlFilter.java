// Stand-in for the Cosmic platform: the values of one list filter.
package kd.bos.entity.filter;

import java.util.List;

public class ControlFilter {
    private final String field;
    private final List<Object> value;
    private String cp;

    public ControlFilter(String field, List<Object> value) { this.field = field; this.value = value; }
    public String getFieldName() { return field; }
    public List<Object> getValue() { return value; }
    public String getCompareType() { return cp; }
    public void setCompareType(String s) { cp = s; }
}
