// Stand-in for the Kingdee Cosmic platform: an exception carrying an error code.
package kd.bos.exception;

public class KDException extends RuntimeException {
    private final ErrorCode errorCode;

    public KDException(Throwable cause, ErrorCode errorCode, Object... args) {
        super(buildMessage(cause, errorCode, args), cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    private static String buildMessage(Throwable cause, ErrorCode code, Object... args) {
        String msg = code == null ? null : code.getMessage();
        if (msg != null && args != null && args.length > 0) {
            msg = String.format(msg, args);
        }
        if ((msg == null || msg.isEmpty()) && cause != null) {
            msg = cause.getMessage() != null ? cause.getMessage() : cause.toString();
        }
        return msg == null || msg.isEmpty() ? "system error" : msg;
    }
}
