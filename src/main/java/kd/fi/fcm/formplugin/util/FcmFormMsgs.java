/*
 * Builds localized form messages for plugin settings and formula checks. Each text is loaded
 * through ResManager by a resource key under the same app name, and some messages are filled with
 * caller values.
 */
package kd.fi.fcm.formplugin.util;

import kd.bos.dataentity.resource.ResManager;
import kd.fi.fcm.common.enums.FcmSystemType;

public class FcmFormMsgs {

    private FcmFormMsgs() {
    }

    /**
     * 表单验证提示信息所用的应用名称
     */
    private static final String CUR_APP_NAME = FcmSystemType.FORMPLUGIN.getName();

    /**
     * 插件参数“%1$s” %2$s
     */
    public static String pluginParamRequiredValidateFail(String paraLocalName) {
        // Two resources are combined: the second loaded string fills %2$s after the parameter name
        // in %1$s.
        return String.format(
                ResManager.loadKDString("插件参数“%1$s” %2$s", "FcmFormMsgs_0", CUR_APP_NAME), paraLocalName,
                ResManager.loadKDString("为必填，请填写", "FcmFormMsgs_1", CUR_APP_NAME));
    }

    /**
     * 请先选择插件！
     */
    public static String selectPluginAtFirst() {
        return String.format(ResManager.loadKDString("请先选择插件！", "FcmFormMsgs_2", CUR_APP_NAME));
    }

    /**
     * 请完善“插件参数”中的必填项“%s”。
     */
    public static String requirePluginParam(String paramName) {
        // paramName is passed as a trailing argument to loadKDString rather than through
        // String.format.
        return ResManager.loadKDString("请完善“插件参数”中的必填项“%s”。", "FcmFormMsgs_3", CUR_APP_NAME, paramName);
    }

    /**
     * 表达式有语法错误：%s。
     */
    public static String formulaSyntaxErr(Throwable exp) {
        // The cause's message is preferred; for example, a wrapper exception with a cause reports
        // the cause's text, while one without a cause reports its own message, which may be null.
        String param = exp.getCause() != null ? exp.getCause().getMessage() : exp.getMessage();
        return ResManager.loadKDString("表达式有语法错误：%s。", "FcmFormMsgs_4", CUR_APP_NAME, param);
    }
}
