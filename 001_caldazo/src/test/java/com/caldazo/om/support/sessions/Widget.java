/*
 * Entity value with two string attributes, LABEL and KIND, read and written through the base
 * class's attribute access.
 */
package com.caldazo.om.support.sessions;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.om.support.common.EntityValueBase;

/**
 * Entity value of the tests: a widget with a label and a kind.
 */
public class Widget extends EntityValueBase {

	private static final long serialVersionUID = 1L;

	public Widget(EntityDescriptor descriptor) throws OMIllegalArgumentException {
		super(descriptor);
	}

	public String getLabel() throws OMIllegalStateException {
		// The cast assumes LABEL holds a String; a value of another type fails with
		// ClassCastException.
		return (String) getAttribute("LABEL");
	}

	public void setLabel(String label) throws Exception {
		// setAttributeValue may throw, hence the broad throws clause.
		setAttributeValue("LABEL", label);
	}

	public String getKind() throws OMIllegalStateException {
		return (String) getAttribute("KIND");
	}

	public void setKind(String kind) throws Exception {
		setAttributeValue("KIND", kind);
	}
}
