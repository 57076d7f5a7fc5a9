// Stand-in for the Cosmic platform: collection checks.
package kd.bos.util;

public class CollectionUtils extends kd.bos.orm.util.CollectionUtils {
    public static boolean isNotEmpty(java.util.Collection<?> c) { return !isEmpty(c); }
}
