// Stand-in for the Cosmic platform: the platform's error codes.
package kd.bos.exception;

public class BosErrorCode {
    public static final ErrorCode systemError = new ErrorCode("bos.systemError", "");
}
