/*
 * Wraps an application account setting record, giving its id as a Long and the referenced business
 * application id as text, or null when that reference yields null.
 */
package kd.fi.fcm.common.domain.fcm;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.fcm.common.domain.AbstractDomainObject;

/**
 * 应用账户设置（fcm_appacountsetting）
 */
public class AppAcountSettingDO extends AbstractDomainObject {

    public AppAcountSettingDO(DynamicObject source) {
        super(source);
    }

    public Long getId() {
        return refLongId("id");
    }

    public String getBizAppId() {
        return Objects.toString(refId("bizappid"), null);
    }
}
