/*
 * Unchecked exception for states the code treats as impossible; one constructor formats a message
 * and its arguments with Msg.bind.
 */
package mineno.exception;

import mineno.util.Msg;

/**
 * Exception is thrown when a logic that theoretically doesn't happens occurs.
 *
 */
public class IllogicalException extends RuntimeException {
    private static final long serialVersionUID = 2498646118789826453L;

    public IllogicalException() {
        super();
    }

    public IllogicalException(final String msg, final Object... args) {
        super(Msg.bind(msg, args));
    }

    /**
     * A call with a String and a Throwable picks this constructor over the varargs one, so the
     * message is kept as given and is not formatted.
     */
    public IllogicalException(final String message, Throwable cause) {
        super(message, cause);
    }

    public IllogicalException(Throwable cause) {
        super(cause);
    }
}
