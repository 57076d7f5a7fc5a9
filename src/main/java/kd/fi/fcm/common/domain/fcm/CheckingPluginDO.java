/*
 * Wraps a checking plugin record: the implementation class name, and the entry collection of
 * parameter definitions, each of whose rows PluginParamEntryDO can wrap.
 */
package kd.fi.fcm.common.domain.fcm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.fi.fcm.common.domain.AbstractDomainObject;

/**
 * 检查插件（fcm_checkingplugin）
 */
public class CheckingPluginDO extends AbstractDomainObject {

    public CheckingPluginDO(DynamicObject source) {
        super(source);
    }

    public Long getId() {
        return refLongId("id");
    }

    /** 插件实现类全名 */
    public String getClassName() {
        return getSourceDynamicObject().getString("classname");
    }

    /** 参数定义分录 */
    public DynamicObjectCollection getParamInfos() {
        return getSourceDynamicObject().getDynamicObjectCollection("paramentry");
    }
}
