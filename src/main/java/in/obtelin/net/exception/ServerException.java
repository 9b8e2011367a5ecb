package in.obtelin.net.exception;

/**
 * Thrown by the result unwrappers for a reply whose code is not 2000.
 */
public class ServerException extends RuntimeException {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
