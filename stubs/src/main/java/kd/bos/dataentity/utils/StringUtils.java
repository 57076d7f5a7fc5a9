// Stand-in for the Cosmic platform: string checks.
package kd.bos.dataentity.utils;

public class StringUtils {
    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
    public static boolean isNotEmpty(String s) { return !isEmpty(s); }
}
