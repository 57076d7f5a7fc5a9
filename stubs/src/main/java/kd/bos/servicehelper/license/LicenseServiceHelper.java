// Stand-in for the Kingdee Cosmic platform: licence service that always refuses (no key, no bypass).
package kd.bos.servicehelper.license;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {
    public static String getProductVersion() { return "5.0"; }
    public static int getModeType() { return 1; }

    public static LicenseCheckResult checkPerformGroup(String group) {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("formId", "bos_license_tips");
        form.put("customParams", Map.of("group", group));
        return new LicenseCheckResult(false, JSON.toJSONString(form));
    }
}
