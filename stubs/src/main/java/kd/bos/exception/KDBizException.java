// Stand-in for the Cosmic platform: a business exception shown to the user.
package kd.bos.exception;

public class KDBizException extends KDException {
    public KDBizException(String message) { super(null, new ErrorCode("bos.bizError", message)); }
    public KDBizException(Throwable cause, ErrorCode errorCode, Object... args) { super(cause, errorCode, args); }
}
