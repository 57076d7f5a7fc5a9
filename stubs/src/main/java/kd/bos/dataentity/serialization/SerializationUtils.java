// Stand-in for the Cosmic platform: JSON serialization.
package kd.bos.dataentity.serialization;

import java.util.Base64;
import com.alibaba.fastjson.JSON;

public class SerializationUtils {
    public static String toJsonString(Object o) { return JSON.toJSONString(o); }
    public static <T> T fromJsonString(String json, Class<T> cls) { return JSON.parseObject(json, cls); }

    public static String serializeToBase64(Object o) {
        return Base64.getEncoder().encodeToString(toJsonString(o).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
