/*
 * Names the projects whose resources hold multilingual texts; getName supplies the project
 * argument passed to resource lookups.
 */
package kd.fi.fcm.common.enums;

/**
 * 结账管理的子系统（多语言资源所属工程）
 */
public enum FcmSystemType {
    /** 表单插件 */
    FORMPLUGIN("fi-fcm-formplugin"),
    /** 业务层 */
    BUSINESS("fi-fcm-business");

    private final String name;

    FcmSystemType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
