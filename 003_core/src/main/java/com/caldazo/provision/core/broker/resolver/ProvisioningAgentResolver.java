package com.caldazo.provision.core.broker.resolver;

import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.spi.session.ProvisioningAgentLocal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class is responsible for finding the net elements or services that can
 * be provisioned
 *
 */
public class ProvisioningAgentResolver{

  /**
   * Maps each provisioning type to the agent that declared it; rebuilt from scratch on every
   * availability check.
   */
  protected HashMap agents = null;

  /**
   * default constructor
   */
  public ProvisioningAgentResolver(){
    agents = new HashMap();
  }

  /**
   * finds a provisioning agent by the entity type
   * @param entity the entity type
   * @return the provisioning agent that can handle this entity type
   */
  public ProvisioningAgentLocal lookupProvisioningAgent(String entity){
    if ((entity == null) || (entity.length()==0)){
      throw new IllegalArgumentException();
    }
    // Returns null when no agent registered this type, including before checkServiceAvailability
    // has ever filled the map.
    return (ProvisioningAgentLocal)this.agents.get(entity);
  }


  /**
   * checks the availability of a list of services (entities). Returns the list of
   * the entities that are not available on the provisioning system
   * @param entities the entities to check (as Strings)
   * @return the list of unavailable entities
   */
  public String[] checkServiceAvailability(List<String> entities){
    if (entities == null){
      throw new IllegalArgumentException();
    }

    //load agents
    lookupProvisioningAgents(entities);

    //check availability
    ArrayList unavailable = new ArrayList();
    int size = entities.size();
    String entity = null;
    for (int i=0; i<size;i++){
      entity = (String)entities.get(i);
      // An entity is unavailable when no agent declared it as a type; an empty list gives an empty
      // array.
      if (this.agents.get(entity) == null){
        unavailable.add(entity);
      }
    }
    String[] all = new String[unavailable.size()];
    return (String[])unavailable.toArray(all);
  }

  /**
   * registers agents in the agent map
   * @param entities the entities to look up for
   */
  private void lookupProvisioningAgents(List entities){
    // Clearing first keeps agents that are gone since the last call from counting as available.
    this.agents.clear();

    //Looks up OM services
    AgentOMResolver omResolver = new AgentOMResolver();
    ProvisioningAgentLocal[] all = omResolver.lookupProvisioningAgents();
    for (int i=0; i<all.length;i++){
      registerProvisioningTypes(all[i]);
    }

    //looks up caldazo services
    AgentServiceResolver serviceResolver = new AgentServiceResolver();
    // Service agents are registered after OM agents, so a type declared by both maps to the
    // service agent.
    all = serviceResolver.lookupProvisioningAgents();
    for (int i=0; i<all.length;i++){
      registerProvisioningTypes(all[i]);
    }

  }


    /**
     * Register the provisioning types of an agent
     * @param provisioning ProvisioningAgentLocal
     */
    private void registerProvisioningTypes(ProvisioningAgentLocal provisioning) {
      if (provisioning==null){
        return;
      }

    // If getProvisioningAgents throws, none of this agent's types are registered and it counts as
    // unavailable.
    try {
      String types[]= provisioning.getProvisioningAgents();
      String type=null;
      for (int j=0; j<types.length;j++){
        type=types[j];
        // A blank type aborts the whole lookup with an Error instead of being skipped.
        if ((type==null) || (type.length()==0)){
          throw new Error("The provisioning agent is null or empty");
        }
        // A type declared by several agents keeps the last one registered.
        this.agents.put(type,provisioning);
      }

    }
    catch (ProvisionException e1) {
      //Any agent with problems must be considered unavailable
      //We eat the error
    }

  }


}
