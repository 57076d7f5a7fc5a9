// Stand-in for the Kingdee Cosmic platform: an exception carrying an error code.
package kd.bos.exception;

import org.apache.commons.lang3.StringUtils;

public class KDException extends RuntimeException {
    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(buildMessage(cause, errorCode, args), cause);
    }

    private static String buildMessage(Throwable cause, ErrorCode code, Object... args) {
        String msg = code == null ? null : code.getMessage();
        if (msg != null && args != null && args.length > 0) {
            msg = String.format(msg, args);
        }
        if (StringUtils.isEmpty(msg) && cause != null) {
            msg = StringUtils.defaultString(cause.getMessage(), cause.toString());
        }
        return StringUtils.defaultIfEmpty(msg, "system error");
    }
}
