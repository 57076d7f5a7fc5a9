/*
 * Fails a check by throwing a business exception whose text comes from buildMessage.
 */
package kd.fi.fcm.common.helper;

import kd.bos.exception.KDBizException;
import kd.fi.fcm.common.enums.FcmSystemType;

/**
 * 参数校验与提示信息构建
 */
public final class Checker {

    private Checker() {
    }

    /** 条件不成立时抛出业务异常，异常信息为格式化后的提示 */
    public static void checkArgument(boolean expression, String msg, FcmSystemType type, String code, Object... args) {
        if (!expression) {
            throw new KDBizException(buildMessage(msg, type, code, args));
        }
    }

    /** 构建提示信息：有参数时按参数格式化模板 */
    public static String buildMessage(String template, FcmSystemType type, String code, Object... args) {
        if (template == null) {
            // A null template falls back to the code as the message.
            return code;
        }
        // E.g. template "%s missing" with args {"org"} gives "org missing"; with no args the
        // template is returned unformatted, so a literal % in it is kept.
        return args == null || args.length == 0 ? template : String.format(template, args);
    }
}
