package com.caldazo.provision.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ProvisioningModelTest {

	private static ProvisioningModel model(String[][] agents) {
		ProvisioningModel model = new ProvisioningModel();
		for (int i = 0; i < agents.length; i++) {
			model.addProvisioningNode(new ProvisioningNode(agents[i][0], agents[i][0],
					Arrays.asList(agents[i]).subList(1, agents[i].length)));
		}
		model.buildDependencyGraph();
		return model;
	}

	@Test
	public void ordersDependenciesFirst() {
		ProvisioningModel model = model(new String[][] {{"service", "customer", "product"},
				{"customer"}, {"product", "customer"}, {"other"}});
		assertEquals(Arrays.asList("customer", "product", "service"), model.determineProcessingOrder(
				new HashSet(Arrays.asList("service", "product", "customer"))));
	}

	@Test
	public void cycleIsAnError() {
		ProvisioningModel model = model(new String[][] {{"a", "b"}, {"b", "a"}});
		try {
			model.determineProcessingOrder(new HashSet(Arrays.asList("a")));
			fail();
		} catch (Error e) {
			assertEquals("com.caldazo.digraph.GraphException", e.getCause().getClass().getName());
		}
	}
}
