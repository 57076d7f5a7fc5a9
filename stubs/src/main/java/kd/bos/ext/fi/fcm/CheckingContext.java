// Stand-in for the Cosmic platform: what a checking plug-in is run with.
package kd.bos.ext.fi.fcm;

import java.util.Map;

public record CheckingContext(Long orgId, String appId, String subBizAppId, Long itemId, Map<String, Object> params) {
    public CheckingContext { params = params == null ? Map.of() : params; }

    public Long getOrgId() { return orgId; }
    public String getSubBizAppId() { return subBizAppId; }
    public Map<String, Object> getParams() { return params; }
}
