/*
 * Reads checking plugins through the base domain service and derives each plugin's parameter list
 * and initial parameter values. initPluginParamValue builds on fetchParamInfos.
 */
package kd.fi.fcm.business.service.fcm.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.fi.fcm.business.service.AbstractDomainService;
import kd.fi.fcm.business.service.fcm.ICheckingPluginService;
import kd.fi.fcm.common.domain.DomainObjectCollection;
import kd.fi.fcm.common.domain.fcm.CheckingPluginDO;
import kd.fi.fcm.common.domain.fcm.PluginParamEntryDO;

/**
 * 检查插件服务实现（fcm_checkingplugin）
 */
public class CheckingPluginServiceImpl extends AbstractDomainService<CheckingPluginDO, Long> implements ICheckingPluginService {

    public CheckingPluginServiceImpl() {
        super(CheckingPluginDO.class, CheckingPluginDO::new);
    }

    @Override
    public List<PluginParamEntryDO> fetchParamInfos(Long pluginId) {
        // A missing plugin gives an empty list. A null entry collection does too, because
        // DomainObjectCollection substitutes an empty one. Each entry row becomes a
        // PluginParamEntryDO.
        return getById(pluginId)
                .map(x -> new DomainObjectCollection<>(x.getParamInfos(), PluginParamEntryDO.class).toList())
                .orElse(Collections.emptyList());
    }

    @Override
    public Map<String, Object> initPluginParamValue(Long pluginId) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (PluginParamEntryDO param : fetchParamInfos(pluginId)) {
            // Map order follows the entries, and a repeated code keeps the later default. Example:
            // a with default "1" and b with none give {a="1", b=""}.
            values.put(param.getCode(), param.getDefaultValue() == null ? "" : param.getDefaultValue());
        }
        return values;
    }
}
