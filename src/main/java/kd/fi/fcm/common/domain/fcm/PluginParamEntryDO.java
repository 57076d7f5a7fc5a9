/*
 * Wraps one parameter definition row of a checking plugin. Its code is the key under which a check
 * item's plugin parameter JSON stores the value. The row also carries a name, a description, a
 * data type, a value range or base data entity depending on that type, a required flag and a
 * default value.
 */
package kd.fi.fcm.common.domain.fcm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.fi.fcm.common.domain.AbstractDomainObject;

/**
 * 检查插件的参数定义（fcm_checkingplugin.paramentry 分录行）
 */
public class PluginParamEntryDO extends AbstractDomainObject {

    public PluginParamEntryDO(DynamicObject source) {
        super(source);
    }

    public Long getId() {
        return refLongId("id");
    }

    public String getCode() {
        return getSourceDynamicObject().getString("code");
    }

    public LocaleString getName() {
        // Built fresh from the plain stored string on each call.
        return new LocaleString(getSourceDynamicObject().getString("name"));
    }

    public String getDesc() {
        return getSourceDynamicObject().getString("desc");
    }

    /** 数据类型：text、combo、basedata、boolean、int */
    public String getDataType() {
        return getSourceDynamicObject().getString("datatype");
    }

    /** 取值范围JSON（下拉值到显示名） */
    public String getValueRange() {
        return getSourceDynamicObject().getString("valuerange");
    }

    public String getBaseDataEntity() {
        return getSourceDynamicObject().getString("basedataentity");
    }

    public boolean getIsRequired() {
        return getSourceDynamicObject().getBoolean("isrequired");
    }

    /**
     * Returned as stored text whatever the data type, so the default of an int parameter comes
     * back as a string such as "5" and the caller converts it.
     */
    public String getDefaultValue() {
        return getSourceDynamicObject().getString("defaultvalue");
    }
}
