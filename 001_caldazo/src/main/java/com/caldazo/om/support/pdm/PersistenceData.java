package com.caldazo.om.support.pdm;

import com.caldazo.persist.session.Session;

/**
 * Holds the session builder and the session created for one entity type.
 */
public class PersistenceData {

	/**
	 * Both fields are public and can be reassigned, so the getters return whatever was last
	 * stored, including null.
	 */
	public PersistenceSessionBuilder persistSession = null;
	public Session pdmSession = null;

	/**
	 * Instantiates a new persistence data.
	 *
	 * @param persistSession the persist session
	 * @param pdmSession the pdm session
	 */
	public PersistenceData( PersistenceSessionBuilder persistSession, Session pdmSession) {
		// Neither argument is checked for null.
		this.persistSession = persistSession;
		this.pdmSession = pdmSession;
	}

	/**
	 * Gets the persistence session builder.
	 *
	 * @return the persistence session builder
	 */
	public PersistenceSessionBuilder getPersistenceSessionBuilder() {
		return this.persistSession;
	}


	/**
	 * Gets the pdm session.
	 *
	 * @return the pdm session
	 */
	public Session getPdmSession() {
		return this.pdmSession;
	}
}
