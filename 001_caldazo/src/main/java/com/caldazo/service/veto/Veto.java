package com.caldazo.service.veto;

import java.util.List;

/**
 * Contract for one veto dependency. The constructor of VetoService loads implementations by class
 * name.
 */
public interface Veto {

	public static final int OP_CREATE = 0;

	public static final int OP_UPDATE = 1;

	public static final int OP_DELETE = 2;

	/**
	 * Built with new String, so this is a distinct instance and == against the same literal is
	 * false. Compare with equals.
	 */
	public static final String VETO_PARTY = new String("VETO_PARTY");

	public static final String VETO_CONTACT = new String("VETO_CONTACT");

	public static final String VETO_PARTY_CONTACT_DELIM = new String(":::");

	/**
	 * 
	 * method for making a veto check - all implemenations must provide
	 * 
	 * @param partyId
	 * @param operation
	 * @return List
	 * @throws Exception
	 */
	public List makeExternalVetoCheck(String partyId, Integer operation)
			throws Exception;

	/**
	 * 
	 * method for handling a veto check - all implementations must provide
	 * 
	 * @param partyId
	 * @param contactId
	 * @param operation
	 * @return List
	 * @throws Exception
	 */
	public List handleExternalVetoCheck(String partyId, String contactId,
			Integer operation) throws Exception;

}
