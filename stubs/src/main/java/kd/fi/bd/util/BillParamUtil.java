// Stand-in for fi.bd: app parameters; none are set, so the default comes back.
package kd.fi.bd.util;

public class BillParamUtil {
    public static int getIntegerValue(String appId, String key, int defaultValue) { return defaultValue; }
}
