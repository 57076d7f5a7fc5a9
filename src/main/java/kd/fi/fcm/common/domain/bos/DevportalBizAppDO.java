/*
 * Wraps a bos_devportal_bizapp row and exposes its id, number and business cloud as text.
 */
package kd.fi.fcm.common.domain.bos;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.fcm.common.domain.AbstractDomainObject;

/**
 * 开发平台业务应用（bos_devportal_bizapp）
 */
public class DevportalBizAppDO extends AbstractDomainObject {

    public DevportalBizAppDO(DynamicObject source) {
        super(source);
    }

    public String getId() {
        // Null when the row has no id value.
        return Objects.toString(refId("id"), null);
    }

    public String getNumber() {
        return getSourceDynamicObject().getString("number");
    }

    /** 所属业务云ID */
    public String getBizCloudId() {
        // Works whether bizcloud holds the cloud object or its key.
        return Objects.toString(refId("bizcloud"), null);
    }
}
