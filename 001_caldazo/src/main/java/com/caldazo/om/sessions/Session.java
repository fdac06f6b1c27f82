package com.caldazo.om.sessions;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.io.Serializable;

/**
 * Common view of every session kind. Each subinterface defines a SESSIONTYPE constant naming its
 * kind. SessionRemote.makeProxy returns an object of this type, which is Serializable so it can be
 * passed to clients.
 */
public interface Session extends Serializable {
	/**
	 * The <code>getServerDN</code> method returns a <code>String</code>
	 * representing the logical name of the server on which this
	 * session was created.
	 *
	 * @return a <code>String</code> representing the session's server name
	 * @exception OMIllegalStateException if this session is not in a valid state
	 */
	String getServerDN()
		throws OMIllegalStateException;

	/**
	 * The <code>getSessionType</code> method returns a <code>String</code>
	 * representing the type of session represented by the particular
	 * implementation of the <code>interface</code>.
	 *
	 * @return a <code>String</code> representing the session's type
	 * @exception OMIllegalStateException if this session is not in a valid state
	 */
	String getSessionType()
		throws OMIllegalStateException;

	/**
	 * The <code>getEntityType</code> method returns a <code>String</code>
	 * representing the type-name of Entity on which this session works.
	 *
	 * @return a <code>String</code> representing the session's entity type
	 * @exception OMIllegalStateException if this session is not in a valid state
	 */
	String getEntityType()
		throws OMIllegalStateException;

	/**
	 * The <code>isIdentical</code> method returns a <code>boolean</code>
	 * to indicate if this session services the same Entity (SessionRegistry)
	 * instance as the argument session.
	 *
	 * @return a <code>boolean</code>, true if this session services the same entity (SessionRegistry-instance)
	 * @exception OMIllegalStateException if this session is not in a valid state
	 */
	boolean isIdentical(Session otherSession)
		throws OMIllegalArgumentException, OMIllegalStateException;
}
