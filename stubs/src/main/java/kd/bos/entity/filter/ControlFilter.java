// Stand-in for the Kingdee Cosmic platform: the values of one list filter.
package kd.bos.entity.filter;

import java.util.List;

public class ControlFilter {
    private final String fieldName;
    private final List<Object> value;
    private String compareType;

    public ControlFilter(String fieldName, List<Object> value) { this.fieldName = fieldName; this.value = value; }
    public String getFieldName() { return fieldName; }
    public List<Object> getValue() { return value; }
    public String getCompareType() { return compareType; }
    public void setCompareType(String compareType) { this.compareType = compareType; }
}
