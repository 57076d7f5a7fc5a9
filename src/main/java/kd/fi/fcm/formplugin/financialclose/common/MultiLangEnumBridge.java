/*
 * Stores text, resource key and project, and loads the current-language text through ResManager on
 * each call.
 */
package kd.fi.fcm.formplugin.financialclose.common;

import kd.bos.dataentity.resource.ResManager;

/**
 * 枚举的多语言文本：按资源编码和工程取当前语言的文本
 */
public record MultiLangEnumBridge(String text, String key, String project) {

    public String loadKDString() {
        return ResManager.loadKDString(text, key, project);
    }
}
