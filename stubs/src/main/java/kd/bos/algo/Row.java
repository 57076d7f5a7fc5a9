// Stand-in for the Cosmic platform: one row of a data set.
package kd.bos.algo;

import java.util.*;
import kd.bos.dataentity.entity.DynamicObject;

public record Row(Map<String, Integer> index, Object[] values) {
    public String getString(String name) { return Objects.toString(get(name), null); }
    public Long getLong(String name) { return (Long) DynamicObject.convert(get(name), Long.class); }
    public Boolean getBoolean(String name) { return (Boolean) DynamicObject.convert(get(name), Boolean.class); }

    public Object get(String name) {
        Integer i = index.get(name.toLowerCase());
        return values[Optional.ofNullable(i).orElseThrow(() -> new IllegalArgumentException("Data set has no column " + name))];
    }
}
