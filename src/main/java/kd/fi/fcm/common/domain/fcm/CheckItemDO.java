/*
 * Wraps a close-check item record and reads its fields: number, name, the condition JSON used by
 * condition checks, the check method code, the sub-application text, and the referenced checking
 * bill and plugin ids. Callers pick the condition or the plugin path by the method code, and the
 * plugin path reads getCheckingPluginId together with getPluginParam.
 */
package kd.fi.fcm.common.domain.fcm;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.fi.fcm.common.domain.AbstractDomainObject;

import org.apache.commons.lang3.StringUtils;

/**
 * 结账检查项（fcm_checkitem）
 */
public class CheckItemDO extends AbstractDomainObject {

    public CheckItemDO(DynamicObject source) {
        super(source);
    }

    public Long getId() {
        return refLongId("id");
    }

    public String getNumber() {
        return getSourceDynamicObject().getString("number");
    }

    public LocaleString getName() {
        // A new LocaleString is built from the plain stored string on each call.
        return new LocaleString(getSourceDynamicObject().getString("name"));
    }

    /** 检查条件JSON：{"expression": 过滤表达式, "exprTran": 显示文本} */
    public String getCheckConditionExpr() {
        return getSourceDynamicObject().getString("checkconditionjson_tag");
    }

    /** 子应用（账簿类型ID文本），空白表示适用全部 */
    public String getSubBizAppId() {
        return getSourceDynamicObject().getString("subbizappid");
    }

    public boolean getIsSysPreset() {
        return getSourceDynamicObject().getBoolean("issyspreset");
    }

    /** 检查方式：1 条件检查，2 插件检查 */
    public String getCheckMethod() {
        return getSourceDynamicObject().getString("checkmethod");
    }

    public Long getCheckingBillId() {
        return refLongId("checkbillid");
    }

    public Long getCheckingPluginId() {
        return refLongId("checkpluginid");
    }

    /** 插件参数JSON（参数编码到值），未设置时为空对象 */
    public String getPluginParam() {
        String json = getSourceDynamicObject().getString("pluginparamjson");
        // Blank covers null, empty and whitespace-only text, so "  " yields "{}" and callers can
        // parse the result without their own blank check.
        return StringUtils.isBlank(json) ? "{}" : json;
    }
}
