/*
 * Collects parse state for a request document. A handler is registered for the requests element
 * and one for each service of every model node. The processor records the agent names whose
 * service elements appear, flags bad syntax for any appearing outside the requests block, and
 * reads the order attribute.
 */
package com.caldazo.provision.core.broker.processor;

import com.caldazo.provision.core.model.ProvisioningModel;
import com.caldazo.provision.core.model.ProvisioningNode;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;

public class BrokerRequestProcessor extends ProvisioningSAXBroker {
	
	protected HashSet detected = null;
	private boolean inRequestsBlock = false;
	private boolean badSyntax = false;
	private boolean reverseDependencies = false;
	
	public BrokerRequestProcessor (ProvisioningModel model) {
		elements.add(new XMLRequests());
		detected = new HashSet();
		
		// A null model is rejected before any node is read.
		if (model == null) {
			throw new IllegalArgumentException();
		}
		
		List nodes = model.getProvisioningNodes();
		int numNodes = nodes.size();
		ProvisioningNode node = null;
		
		for (int idx = 0; idx < numNodes; idx++) {
			node = (ProvisioningNode) nodes.get(idx);
			
			List slist = node.getServices();
			int snum = slist.size();
			String agentName = node.getName();
			String service = null;
			for (int s = 0; s < snum; s++) {
				service = (String) slist.get(s);
				// Each service element name is tied to the agent of the node that lists it.
				elements.add(new XMLServiceNode(agentName, service));
			}
			
		}
	}
	
	public void recordElement (String agentName) {
		if (! inRequestsBlock) {
			// Once raised, the flag stays set; the agent is still recorded, and duplicates
			// collapse in the set.
			badSyntax = true;
		}
		detected.add(agentName);
	}
	
	public boolean hasBadSyntax () {
		return badSyntax;
	}
	
	public Set getDetectedEntities () {
		return detected;
	}
	
	public void requestsStart (Attributes attrs) {
		inRequestsBlock = true;
		String dependencies = attrs.getValue(BrokerXMLElements.DEPENDENCIES);
		// Only "reverse", in any letter case, reverses the order; a missing attribute gives null,
		// so the order stays forward.
		reverseDependencies = BrokerXMLElements.REVERSE.equalsIgnoreCase(dependencies);
	}
	
	public void requestsEnd () {
		inRequestsBlock = false;
	}
	
	public boolean isDependenciesReversed () {
		return reverseDependencies;
	}

}
