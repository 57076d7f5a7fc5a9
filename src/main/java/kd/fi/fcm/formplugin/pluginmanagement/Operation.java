/*
 * Lists the toolbar operations of the plugin management list; ADD, its only constant, maps to the
 * toolbar button key.
 */
package kd.fi.fcm.formplugin.pluginmanagement;

/**
 * 插件管理列表的工具栏操作
 */
public enum Operation {
    /** 新增 */
    ADD("tblnew");

    private final String value;

    Operation(String value) {
        this.value = value;
    }

    /**
     * 工具栏按钮标识
     */
    public String getValue() {
        return value;
    }
}
