// Stand-in for the Cosmic platform: an error code and its message.
package kd.bos.exception;

public record ErrorCode(String code, String message) {
    public String getMessage() { return message; }
}
