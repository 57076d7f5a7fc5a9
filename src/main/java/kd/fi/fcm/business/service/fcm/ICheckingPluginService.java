/*
 * Declares access to checking plugins, to the parameter definitions each plugin carries, and to
 * their default values.
 */
package kd.fi.fcm.business.service.fcm;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.fi.fcm.common.domain.fcm.CheckingPluginDO;
import kd.fi.fcm.common.domain.fcm.PluginParamEntryDO;

/**
 * 检查插件服务
 */
public interface ICheckingPluginService {

    /** 插件的参数定义，插件为空或不存在时为空列表 */
    List<PluginParamEntryDO> fetchParamInfos(Long pluginId);

    /**
     * The Optional is empty when no plugin has the id.
     */
    Optional<CheckingPluginDO> getById(Long pluginId);

    /** 插件参数的初始值：参数编码到默认值（无默认值为空文本） */
    Map<String, Object> initPluginParamValue(Long pluginId);
}
