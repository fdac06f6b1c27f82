package com.caldazo.service;

/**
 * The root exception class for illegal attribute value exceptions.
 * This exception is thrown when an entity is being added or modified
 * and has an attribute with an illegal value.
 *
 */
public class OMIllegalAttributeValueException extends com.caldazo.service.OMIllegalArgumentException {
    private String attributeName;


    /**
     * Returns null when the no-argument constructor was used.
     */
    public String getIllegalAttributeName() {
	return attributeName;
    }

    /**
     * No-argument constructor.
     */
    public OMIllegalAttributeValueException() {
    }


    /**
     * Construct an illegal attribute value exception.
     *
     * <p>
     *	@param nameOfBadAttribute The name of the attribute that has
     *	an illegal value.
     *
     *	@param reason A description of why the attribute value was illegal.
     * </p>
     */
    public OMIllegalAttributeValueException(String nameOfBadAttribute, String reason) {
	super(reason);
	// The name is stored as given and may be null; only the reason becomes the exception message.
	attributeName = nameOfBadAttribute;
    }
}
