package com.caldazo.om.exceptions;

/**
 * Unchecked, unlike the OMException family, so callers need not declare it. The name is null from
 * the no-argument constructor.
 */
public class UnsupportedAttributeException extends java.lang.RuntimeException {

    private String attributeName;

    /**
     * Gets the name of the unsupported attribute that caused this exception.
     *
     * @return Returns a string representing the name of the attribute.
     */
    public String getAttributeName () {
        return attributeName;
    }

    /**
     * Constructs an <code>UnsupportedAttributeException</code> with <code>null</code> as its error detail message.
     */
    public UnsupportedAttributeException () {
        super();
    }

    /**
     * Constructs an <code>UnsupportedAttributeException</code> with the specified name of the unsupported attribute
     * and detail message.
     *
     * @param unsupportedAttributeName The name of the unsupported attribute that caused the exception.
     * @param message The detail message.
     */
    public UnsupportedAttributeException (String unsupportedAttributeName, String message) {
        // Unlike the OMException subclasses, a null message stays null here.
        super(message);
        this.attributeName = unsupportedAttributeName;
    }

}
