package com.caldazo.om.exceptions;

/**
 * Carries the offending attribute name as well as the message. The name is null when the
 * no-argument constructor is used.
 */
public class IllegalAttributeValueException extends OMIllegalArgumentException {

    private String      attributeName;

    /**
     * Gets the name of the illegal attribute that caused this exception.
     *
     * @return Returns a string representing the name of the attribute.
     */
    public String getIllegalAttributeName () {
        return attributeName;
    }

    /**
     * Constructs an <code>IllegalAttributeValueException</code> with
     * <code>null</code> as its error detail message.
     */
    public IllegalAttributeValueException () {
        super();
    }

    /**
     * Constructs an <code>IllegalAttributeValueException</code> with the
     * specified name of the illegal attribute and detail message.
     *
     * @param nameOfBadAttribute the name of the attribute that caused the exception.
     * @param message the detail message.
     */
    public IllegalAttributeValueException (String nameOfBadAttribute, String message) {
        // A null message is stored as an empty string by OMException, but a null attribute name
        // stays null.
        super(message);
        attributeName = nameOfBadAttribute;
    }
}
