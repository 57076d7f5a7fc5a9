/*
 * Passes a list's control filters through a ThreadLocal to code that runs later on the same
 * thread.
 */
package kd.fi.fcm.common.contexts;

import kd.bos.entity.filter.ControlFilters;

/**
 * 页面上下文：列表把当前过滤条件放在这里，供同一请求中的操作插件读取组织、子应用
 */
public final class FcmPageContext {

    private static final ThreadLocal<ControlFilters> CONTROL_FILTERS = new ThreadLocal<>();

    private FcmPageContext() {
    }

    public static void setControlFilters(ControlFilters controlFilters) {
        CONTROL_FILTERS.set(controlFilters);
    }

    public static ControlFilters getControlFilters() {
        // Returns null on a thread where nothing was set. A set value stays until it is set again.
        return CONTROL_FILTERS.get();
    }
}
