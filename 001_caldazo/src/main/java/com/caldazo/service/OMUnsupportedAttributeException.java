package com.caldazo.service;

/**
 * The root exception class for unsupported attribute exceptions.
 * This exception is thrown when an attribute argument is not
 * supported.
 */
public class OMUnsupportedAttributeException extends java.lang.RuntimeException {
    private String attributeName;

    /**
     * Returns null when the no-argument constructor was used.
     */
    public String getAttributeName() {
	return attributeName;
    }


    /**
     * No-argument constructor.
     */
    public OMUnsupportedAttributeException() {
    }


    /**
     * Construct an unsupported attribute exception.
     *
     * <p>
     *	@param unsupportedAttributeName The name of the attribute that
     *	is not supported.
     *
     *	@param reason A description of why the attribute is not supported.
     * </p>
     */
    public OMUnsupportedAttributeException(String unsupportedAttributeName, String reason) {
	// Unchecked and outside the OMException hierarchy, so handlers for OMException never catch it;
	// a null reason stays null.
	super(reason);
	attributeName = unsupportedAttributeName;
    }
}
