// Stand-in for the Cosmic platform: string checks.
package kd.bos.util;

public class StringUtils extends kd.bos.dataentity.utils.StringUtils {
}
