package com.caldazo.service.category.veto;

/**
 * Thrown by a Vetoer object to prevent the deletion of
 * the underlying EntityValue.
 */

public class VetoingException extends Exception {
    private static final long serialVersionUID = 3761687896658358837L;

    /**
     * The default constructor.
     */
    public VetoingException() {
        super();
    }

    /**
     * Constructor with a message and a cause.
     */
    public VetoingException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor with a message.
     */
    public VetoingException(String message) {
        super(message);
    }

    /**
     * Constructor with a cause.
     */
    public VetoingException(Throwable exception) {
        super(exception);
    }

}
