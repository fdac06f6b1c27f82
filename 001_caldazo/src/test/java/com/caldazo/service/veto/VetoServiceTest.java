/*
 * Checks that VetoService loads the vetoers named in a resource into vetoChecks. Service asks each
 * vetoer in list order and gathers all the vetoes returned. Registry and Billing are the vetoers.
 * A resource that names a class that cannot be loaded makes the constructor throw.
 */
package com.caldazo.service.veto;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class VetoServiceTest {

	@Test
	public void asksEachVetoerNamedInItsResource() throws Exception {
		// The resource lists the vetoers, and the order of the expected lists follows the order of
		// vetoChecks.
		Service service = new Service("com.caldazo.service.veto.vetoes");

		// A delete is vetoed by both: Registry vetoes everything except a create, and Billing
		// vetoes deletes.
		assertEquals(Arrays.asList("registry", "billing"),
				service.makeExternalVetoCheck("party1", Integer.valueOf(Veto.OP_DELETE)));
		assertEquals(Arrays.asList("registry"),
				service.makeExternalVetoCheck("party1", Integer.valueOf(Veto.OP_UPDATE)));
		// A create is vetoed by neither, so the gathered list is empty.
		assertEquals(Collections.emptyList(),
				service.handleExternalVetoCheck("party1", "contact1", Integer.valueOf(Veto.OP_CREATE)));
	}

	@Test(expected = RuntimeException.class)
	public void aVetoerThatCannotBeLoadedStopsTheService() {
		new Service("com.caldazo.service.veto.badvetoes");
	}

	/** Asks every vetoer and gathers their vetoes. */
	static class Service extends VetoService {

		Service(String resource) {
			super(resource);
		}

		/**
		 * Concatenates each vetoer's list in vetoChecks order; it is empty when no vetoer objects.
		 */
		public List makeExternalVetoCheck(String partyId, Integer operation) throws Exception {
			List vetoes = new ArrayList();
			for (Iterator it = vetoChecks.iterator(); it.hasNext();) {
				vetoes.addAll(((Veto) it.next()).makeExternalVetoCheck(partyId, operation));
			}
			return vetoes;
		}

		public List handleExternalVetoCheck(String partyId, String contactId, Integer operation)
				throws Exception {
			List vetoes = new ArrayList();
			for (Iterator it = vetoChecks.iterator(); it.hasNext();) {
				vetoes.addAll(((Veto) it.next()).handleExternalVetoCheck(partyId, contactId, operation));
			}
			return vetoes;
		}
	}

	/** Vetoes every change of a party but its creation. */
	public static class Registry implements Veto {

		public List makeExternalVetoCheck(String partyId, Integer operation) {
			// Only OP_CREATE passes; any other operation gets the single veto "registry".
			return operation.intValue() == OP_CREATE ? Collections.emptyList() : Arrays.asList("registry");
		}

		public List handleExternalVetoCheck(String partyId, String contactId, Integer operation) {
			return makeExternalVetoCheck(partyId, operation);
		}
	}

	/** Vetoes the deletion of a party. */
	public static class Billing implements Veto {

		public List makeExternalVetoCheck(String partyId, Integer operation) {
			// Only OP_DELETE gets the veto "billing"; every other operation passes.
			return operation.intValue() == OP_DELETE ? Arrays.asList("billing") : Collections.emptyList();
		}

		public List handleExternalVetoCheck(String partyId, String contactId, Integer operation) {
			return makeExternalVetoCheck(partyId, operation);
		}
	}
}
