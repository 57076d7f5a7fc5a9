// Stand-in for the Kingdee Cosmic platform: one row of a data set; columns by name (any case).
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class Row {
    private final Map<String, Integer> index;
    private final Object[] values;

    Row(Map<String, Integer> index, Object[] values) {
        this.index = index;
        this.values = values;
    }

    public String getString(String name) { return get(name) == null ? null : get(name).toString(); }
    public Long getLong(String name) { return (Long) DynamicObject.convert(get(name), Long.class); }
    public Integer getInteger(String name) { return (Integer) DynamicObject.convert(get(name), Integer.class); }
    public Boolean getBoolean(String name) { return (Boolean) DynamicObject.convert(get(name), Boolean.class); }
    public BigDecimal getBigDecimal(String name) { return (BigDecimal) DynamicObject.convert(get(name), BigDecimal.class); }

    public Object get(String name) {
        Integer i = index.get(name.toLowerCase());
        if (i == null) {
            throw new IllegalArgumentException("Data set has no column " + name);
        }
        return values[i];
    }
}
