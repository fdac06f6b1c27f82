/*
 * Tests dependency ordering in the provisioning model, a cycle ending in an Error caused by
 * GraphException, the shipped model file, rejection of a model whose depends names an unknown
 * agent, and the broker ordering agent keys normally or reversed. Hand-built models come from a
 * helper that adds every node before building the dependency graph once.
 */
package com.caldazo.provision.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caldazo.provision.core.ObjectNotFoundException;
import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.broker.GenericProvisioningBroker;
import com.caldazo.provision.core.broker.spi.ProvisioningBroker.ProcessingAlgorithm;
import com.caldazo.provision.core.model.xml.ModelXMLBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ProvisioningModelTest {

	/**
	 * Each row is an agent name followed by the names it depends on; the name is passed as both
	 * the first and the second constructor argument, and the graph is built only after all nodes
	 * are added.
	 */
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
		// product depends on customer and service on both, so the expected order is customer,
		// product, service; "other" is not requested and is left out.
		ProvisioningModel model = model(new String[][] {{"service", "customer", "product"},
				{"customer"}, {"product", "customer"}, {"other"}});
		assertEquals(Arrays.asList("customer", "product", "service"), model.determineProcessingOrder(
				new HashSet(Arrays.asList("service", "product", "customer"))));
	}

	@Test
	public void cycleIsAnError() {
		// a and b depend on each other, so the topological traversal visits neither and the model
		// wraps the resulting GraphException in an Error.
		ProvisioningModel model = model(new String[][] {{"a", "b"}, {"b", "a"}});
		try {
			model.determineProcessingOrder(new HashSet(Arrays.asList("a")));
			fail();
		} catch (Error e) {
			assertEquals("com.caldazo.digraph.GraphException", e.getCause().getClass().getName());
		}
	}

	@Test
	public void shippedModelOrdersEachAgentAfterItsDependency() throws Exception {
		ProvisioningModel model = ProvisioningModelFactory.getProvisioningModelFactory().makeProvisioningModel();
		// The shipped model holds two agents, mailbox is ordered after account, and the key
		// MAILBOX maps back to the name mailbox.
		assertEquals(2, model.getProvisioningNodes().size());
		assertEquals(Arrays.asList("account", "mailbox"),
				model.determineProcessingOrder(new HashSet(Arrays.asList("mailbox", "account"))));
		assertEquals("mailbox", model.getNameByKey("MAILBOX"));
	}

	@Test
	public void dependsNamingAnUnknownAgentIsAnError() throws Exception {
		File file = File.createTempFile("model", ".xml");
		file.deleteOnExit();
		// The only agent depends on "nobody", which the parse must reject with an Error naming it.
		Files.write(file.toPath(), "<model><agent name=\"a\" key=\"A\" depends=\"nobody\"/></model>".getBytes("UTF-8"));
		try {
			new ProvisioningSAXParser().parse("file:" + file.getPath(), new ModelXMLBroker());
			fail();
		} catch (Error expected) {
			assertTrue(expected.getMessage().contains("nobody"));
		}
	}

	@Test
	public void brokerOrdersAgentKeysNormallyOrReversed() throws Exception {
		GenericProvisioningBroker broker = new GenericProvisioningBroker();
		// Keys are ordered after their dependencies under NORMAL and in the opposite order under
		// REVERSED; an unknown key fails with a ProvisionException caused by
		// ObjectNotFoundException.
		assertEquals(Arrays.asList("ACCOUNT", "MAILBOX"),
				broker.determineProcessingOrder(Arrays.asList("MAILBOX", "ACCOUNT"), ProcessingAlgorithm.NORMAL));
		assertEquals(Arrays.asList("MAILBOX", "ACCOUNT"),
				broker.determineProcessingOrder(Arrays.asList("ACCOUNT", "MAILBOX"), ProcessingAlgorithm.REVERSED));
		try {
			broker.determineProcessingOrder(Arrays.asList("NONE"), ProcessingAlgorithm.NORMAL);
			fail();
		} catch (ProvisionException expected) {
			assertTrue(expected.getCause() instanceof ObjectNotFoundException);
		}
	}
}
