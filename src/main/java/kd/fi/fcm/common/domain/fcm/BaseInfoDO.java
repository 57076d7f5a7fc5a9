/*
 * Wraps a record that holds only an id and a name, both read straight from the underlying dynamic
 * object.
 */
package kd.fi.fcm.common.domain.fcm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.fcm.common.domain.AbstractDomainObject;

/**
 * 基础信息（主键、名称），如应用可结账的账簿类型
 */
public class BaseInfoDO extends AbstractDomainObject {

    public BaseInfoDO(DynamicObject source) {
        super(source);
    }

    public Long getId() {
        return refLongId("id");
    }

    public String getName() {
        return getSourceDynamicObject().getString("name");
    }

    /** 当前语言的名称 */
    public String getLocaleName() {
        // Returns the plain name field unchanged; no locale lookup happens here.
        return getName();
    }
}
