/*
 * Builds a ProvisioningModel from callbacks made by the XMLModel, XMLAgent and XMLService
 * elements. Model start creates the model, and agent start opens a node in current. Each service
 * end adds its text to that node, agent end adds the node to the model, and model end builds the
 * dependency graph. The calls must nest in that order, because each one uses state that the
 * previous one set.
 */
package com.caldazo.provision.core.model.xml;

import com.caldazo.provision.core.model.ProvisioningModel;
import com.caldazo.provision.core.model.ProvisioningNode;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;

import java.util.List;

/**
 * Broker for XMLModel elements. It builds a ProvisioningModel from the model, agent and
 * service elements, adding each service to its enclosing agent.
 */

public class ModelXMLBroker extends ProvisioningSAXBroker {
    
    /**
     * Holds the agent being filled, and stays set after handleAgentEnd until the next agent start
     * replaces it.
     */
    protected ProvisioningNode current = null;
    
    /**
     * Null until handleModelStart runs, so getProvisioningModel returns null if no model element
     * has been read.
     */
    protected ProvisioningModel model = null;
    
    public ModelXMLBroker() {
        elements.add(new XMLAgent());
        elements.add(new XMLService());
        elements.add(new XMLModel());
    }

    public ProvisioningModel getProvisioningModel() { return model; }
    
    public void handleModelStart() { model = new ProvisioningModel(); }
    public void handleModelEnd() {model.buildDependencyGraph(); }
    
    public void handleAgentStart(String name, String key, List dependencies) {
        current = new ProvisioningNode(name, key, dependencies);
    }
    
    public void handleAgentEnd() {
        model.addProvisioningNode(current);
    }
    
    public void handleServiceEnd(String service) {
        current.addService(service);
    }
}
