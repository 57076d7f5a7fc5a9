/*
 * Wraps a check log record, exposing the referenced application as its own domain object, the sub
 * business type id as text and the organization id.
 */
package kd.fi.fcm.common.domain.fcm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.fcm.common.domain.AbstractDomainObject;
import kd.fi.fcm.common.domain.bos.DevportalBizAppDO;

/**
 * 检查日志（fcm_checklog）
 */
public class CheckLogDO extends AbstractDomainObject {

    public CheckLogDO(DynamicObject source) {
        super(source);
    }

    public DevportalBizAppDO getBizAppDO() {
        DynamicObject bizApp = getSourceDynamicObject().getDynamicObject("bizappid");
        // Null when the log has no application reference; otherwise a new wrapper is created on
        // each call.
        return bizApp == null ? null : new DevportalBizAppDO(bizApp);
    }

    public String getSubBizTypeId() {
        return getSourceDynamicObject().getString("subbiztypeid");
    }

    public Long getOrgId() {
        return refLongId("org");
    }
}
