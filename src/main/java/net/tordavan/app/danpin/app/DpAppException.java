package net.tordavan.app.danpin.app;

/**
 * Thrown by the beans' parse methods when the server's answer is not the JSON they expect.
 */
public class DpAppException extends Exception {

    public DpAppException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is always the same; the cause carries what failed to parse.
     */
    public static DpAppException json(Exception e) {
        return new DpAppException("json parse error", e);
    }
}
