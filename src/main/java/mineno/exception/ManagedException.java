/*
 * Checked exception that carries an integer code, -1 when none is given, plus a message pattern
 * and arguments. The pattern and arguments are formatted with Msg.bind only when
 * getLocalizedMessage is called.
 */
package mineno.exception;

import mineno.util.Msg;

/**
 * Managed Exception
 *
 */
public class ManagedException extends Exception {
    private static final long serialVersionUID = -148723870765515911L;

    protected final int code;
    protected final String msg;
    protected Object[] objs;


    public ManagedException(final String msg, final Object... objs) {
        this(-1, msg, objs);
    }

    public ManagedException(final int code) {
        this(code, null, null);
    }

    public ManagedException(final int code, final String msg, final Object[] objs) {
        this.code = code;
        this.msg = msg;
        this.objs = objs;
    }

    /**
     * No cause reaches the superclass here, so initCause can still set it once; the message and
     * arguments stay null.
     */
    public ManagedException(final Exception e){
        this(-1);

        initCause(e);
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
