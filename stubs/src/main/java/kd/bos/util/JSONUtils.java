// Stand-in for the Cosmic platform: JSON conversions.
package kd.bos.util;

import java.io.IOException;
import java.util.List;
import com.alibaba.fastjson.JSON;

public class JSONUtils {
    public static String toString(Object o) throws IOException { return JSON.toJSONString(o); }

    @SuppressWarnings("unchecked")
    public static <T> T cast(String json, Class<T> cls, Class<?>... elementTypes) throws IOException {
        return List.class.isAssignableFrom(cls) && elementTypes.length == 1 ? (T) JSON.parseArray(json, elementTypes[0])
                : JSON.parseObject(json, cls);
    }
}
