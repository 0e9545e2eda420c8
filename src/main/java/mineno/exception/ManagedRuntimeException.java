/*
 * Unchecked exception that keeps an integer code, -1 by default, with a message pattern and
 * arguments, and builds the text with Msg.bind only in getLocalizedMessage.
 */
package mineno.exception;

import mineno.util.Msg;

/**
 * Managed RuntimeException
 *
 */
public class ManagedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = -5481922481200211992L;

    protected final int code;
    protected final String msg;
    protected Object[] objs;

    public ManagedRuntimeException(final String msg) {
        this(-1, msg, null);
    }

    public ManagedRuntimeException(final String msg, final Object[] objs) {
        this(-1, msg, objs);
    }

    public ManagedRuntimeException(final int code) {
        this(code, null, null);
    }

    /**
     * The superclass gets no detail message, so Throwable.getMessage gives null, while toString,
     * which uses getLocalizedMessage, shows the formatted text.
     */
    public ManagedRuntimeException(final int code, final String msg, final Object[] objs) {
        this.code = code;
        this.msg = msg;
        this.objs = objs;
    }

    /**
     * Return exception code.
     *
     * @return Exception code
     */
    public int getCode() {
        return code;
    }

    /* (non-Javadoc)
     * @see java.lang.Throwable#getLocalizedMessage()
     */
    @Override
    public String getLocalizedMessage() {
        return Msg.bind(msg, objs);
    }
}
