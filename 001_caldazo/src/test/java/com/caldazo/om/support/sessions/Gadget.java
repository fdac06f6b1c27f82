package com.caldazo.om.support.sessions;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.reflection.EntityDescriptor;

/**
 * A second entity type of the tests, with the attributes of a widget.
 */
public class Gadget extends Widget {

	private static final long serialVersionUID = 1L;

	public Gadget(EntityDescriptor descriptor) throws OMIllegalArgumentException {
		super(descriptor);
	}
}
