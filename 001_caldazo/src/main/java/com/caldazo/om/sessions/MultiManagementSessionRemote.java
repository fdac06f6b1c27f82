/*
 * RMI counterpart of MultiManagementSession. It extends ManagementSessionRemote, adds the
 * entity-type overloads and declares RemoteException on each.
 */
package com.caldazo.om.sessions;

import com.caldazo.om.common.EntityValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.reflection.EntityDescriptor;

import java.rmi.RemoteException;

/**
 * This class represents a <code>java.rmi.Remote</code> object for
 * a <code>com.caldazo.om.sessions.MultiManagementSession</code>
 *
 */
public interface MultiManagementSessionRemote extends ManagementSessionRemote
{
	/**
	 * Builds a value of the named type; unknown names may raise OMIllegalArgumentException.
	 */
	public EntityValue makeEntityValue(String entityType)
			throws OMIllegalArgumentException, OMIllegalStateException, RemoteException;

	/**
	 * Names valid for the entityType parameters.
	 */
	public String[] getEntityTypes()
			throws OMIllegalStateException, RemoteException;

	/**
	 * Gives the query types for one named type.
	 */
	public String[] getQueryTypes(String entityType)
	throws OMIllegalArgumentException, OMIllegalStateException, RemoteException;

	/**
	 * The returned descriptor is Serializable, so the client receives a copy.
	 */
	public EntityDescriptor getEntityDescriptor(String entityType)
	throws OMIllegalArgumentException, OMIllegalStateException, RemoteException;
}
