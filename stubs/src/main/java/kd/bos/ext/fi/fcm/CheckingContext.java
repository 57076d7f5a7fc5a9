// Stand-in for the Kingdee Cosmic platform: what a checking plug-in is run with.
package kd.bos.ext.fi.fcm;

import java.util.Collections;
import java.util.Map;

public class CheckingContext {
    private final Long orgId;
    private final String appId;
    private final String subBizAppId;
    private final Long itemId;
    private final Map<String, Object> params;

    public CheckingContext(Long orgId, String appId, String subBizAppId, Long itemId, Map<String, Object> params) {
        this.orgId = orgId;
        this.appId = appId;
        this.subBizAppId = subBizAppId;
        this.itemId = itemId;
        this.params = params == null ? Collections.emptyMap() : params;
    }

    public Long getOrgId() {
        return orgId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSubBizAppId() {
        return subBizAppId;
    }

    public Long getItemId() {
        return itemId;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
