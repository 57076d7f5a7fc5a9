// Stand-in for the Cosmic platform: licences; always refused (no key, no bypass).
package kd.bos.servicehelper.license;

import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {
    public static String getProductVersion() { return "5.0"; }
    public static int getModeType() { return 1; }

    public static LicenseCheckResult checkPerformGroup(String group) {
        var form = new JSONObject(true).fluentPut("formId", "bos_license_tips").fluentPut("customParams", Map.of("group", group));
        return new LicenseCheckResult(false, form.toJSONString());
    }
}
