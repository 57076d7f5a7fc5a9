// Stand-in for the Cosmic platform: collection checks.
package kd.bos.orm.util;

public class CollectionUtils {
    public static boolean isEmpty(java.util.Collection<?> c) { return c == null || c.isEmpty(); }
}
