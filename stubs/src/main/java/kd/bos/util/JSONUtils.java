// Stand-in for the Kingdee Cosmic platform: JSON (fastjson) conversions.
package kd.bos.util;

import java.io.IOException;
import java.util.List;

import com.alibaba.fastjson.JSON;

public class JSONUtils {
    public static String toString(Object o) throws IOException { return JSON.toJSONString(o); }

    // A List class with one element type gives a list of beans.
    @SuppressWarnings("unchecked")
    public static <T> T cast(String json, Class<T> cls, Class<?>... elementTypes) throws IOException {
        if (List.class.isAssignableFrom(cls) && elementTypes.length == 1) {
            return (T) JSON.parseArray(json, elementTypes[0]);
        }
        return JSON.parseObject(json, cls);
    }
}
