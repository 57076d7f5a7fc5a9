/*
 * Loads each page of list rows through the standard provider, then replaces each row's check type
 * id with the check type's name before returning the page. It does one helper lookup per row.
 */
package kd.fi.fcm.formplugin.pluginmanagement;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.mvc.list.ListDataProvider;

/**
 * 插件管理
 * 列表数据提供器
 *
 */
public class PluginManagementListProvider extends ListDataProvider {

    private PluginManagementHelper pluginManagementHelper = new PluginManagementHelper();

    @Override
    public DynamicObjectCollection getData(int start, int limit) {
        DynamicObjectCollection collection = super.getData(start, limit);
        for (DynamicObject row : collection) {
            // 特殊处理关账类型字段，转换为名称展示
            String checkTypeName = pluginManagementHelper.getCheckTypeName(row.getLong("checktypeid"));
            row.set("checktypeid", checkTypeName);
        }
        return collection;
    }
}
