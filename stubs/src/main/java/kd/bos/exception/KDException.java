// Stand-in for the Cosmic platform: an exception; the error code's message, else the cause's.
package kd.bos.exception;

import org.apache.commons.lang3.StringUtils;

public class KDException extends RuntimeException {
    /**
     * The args are ignored in this stub; the platform formats them into the error code's message.
     */
    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(message(cause, errorCode.getMessage()), cause);
    }

    private static String message(Throwable cause, String msg) {
        if (StringUtils.isEmpty(msg) && cause != null) msg = StringUtils.defaultString(cause.getMessage(), cause.toString());
        return StringUtils.defaultIfEmpty(msg, "system error");
    }
}
