package com.caldazo.service.veto;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.util.LocalResource;

import java.util.ArrayList;
import java.util.List;

public abstract class VetoService implements Veto {

	/*
	 * container for all veto dependencies - empty if the resource names no
	 * veto dependencies
	 */
	protected List vetoChecks = new ArrayList();

	private static final CTLogger LOG = LoggingManager
			.getLogger(VetoService.class);

	/**
	 * constuct a veto service for a named veto resource bundle
	 * 
	 * @param resource
	 *            name of resource containing veto dep names
	 */
	public VetoService(String resource) {

		/* instantiate a resource bundle for veto */
		LocalResource vetoBundle = new LocalResource(resource);

		/* load colon-separated veto dependency class names and strip out */
		String vetoCheckStr = vetoBundle.loadString("externalVetoDependencies");
		String vetoCheck = null;

		String nextStr = vetoCheckStr;
		int last = 0;

		// A null value leaves vetoChecks empty. Otherwise each colon ends one class name, e.g.
		// "a.B:c.D" yields a.B, then c.D.
		while (vetoCheckStr != null) {
			last = vetoCheckStr.indexOf(":");
			if (last != -1) {
				vetoCheck = vetoCheckStr.substring(0, last);
				try {
					// Each name needs a public no-argument constructor and must implement Veto, or
					// the cast fails.
					Veto vetoer = (Veto) Class.forName(vetoCheck).newInstance();
					vetoChecks.add(vetoer);
				} catch (ClassNotFoundException cnfe) {
					LOG.error(cnfe);
					// Any load failure aborts construction, so a service never holds a partial
					// dependency list.
					throw new RuntimeException(cnfe);
				} catch (IllegalAccessException iae) {
					LOG.error(iae);
					throw new RuntimeException(iae);
				} catch (InstantiationException ie) {
					LOG.error(ie);
					throw new RuntimeException(ie);
				}

				// Skip the colon itself so the next name starts clean.
				last++;
				vetoCheckStr = vetoCheckStr.substring(last, vetoCheckStr
						.length());
			} else {
				// The last name has no trailing colon. An empty remainder fails to load.
				vetoCheck = vetoCheckStr;
				try {
					Veto vetoer = (Veto) Class.forName(vetoCheck).newInstance();
					vetoChecks.add(vetoer);
				} catch (ClassNotFoundException cnfe) {
					LOG.error(cnfe);
					throw new RuntimeException(cnfe);
				} catch (IllegalAccessException iae) {
					LOG.error(iae);
					throw new RuntimeException(iae);
				} catch (InstantiationException ie) {
					LOG.error(ie);
					throw new RuntimeException(ie);
				}

				break;
			}
		}
	}

	/**
	 * 
	 * method for making a veto check - subclasses must provide
	 * 
	 * @param partyId
	 * @param operation
	 * @return List
	 * @throws Exception
	 */
	public abstract List makeExternalVetoCheck(String partyId, Integer operation)
			throws Exception;

	/**
	 * 
	 * method for handling a veto check - subclasses must provide
	 * 
	 * @param partyId
	 * @param contactId
	 * @param operation
	 * @return List
	 * @throws Exception
	 */
	public abstract List handleExternalVetoCheck(String partyId,
			String contactId, Integer operation) throws Exception;
}
