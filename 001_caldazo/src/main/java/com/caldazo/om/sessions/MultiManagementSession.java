/*
 * Extends ManagementSession so that one session can serve several entity types, adding overloads
 * that take an entity type name.
 */
package com.caldazo.om.sessions;

import com.caldazo.om.common.EntityValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.reflection.EntityDescriptor;

public interface MultiManagementSession extends ManagementSession {
	EntityValue makeEntityValue(String entityType)
	throws OMIllegalArgumentException, OMIllegalStateException;    

	/**
	 * Lists the names accepted by the entityType overloads.
	 */
	String[] getEntityTypes()
	throws OMIllegalStateException;

	/**
	 * entityType would come from getEntityTypes.
	 */
	String[] getQueryTypes(String entityType)
	throws OMIllegalArgumentException, OMIllegalStateException;

	/**
	 * Gives the metadata for the named type instead of the session's own type.
	 */
	EntityDescriptor getEntityDescriptor(String entityType)
	throws OMIllegalArgumentException, OMIllegalStateException;
}
