package com.caldazo.provision.core.broker.resolver;

import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.support.discovery.NSBindingFactory;
import com.caldazo.provision.core.agent.spi.session.ProvisioningAgentLocal;

import java.util.ArrayList;

/**
 * This class resolves agents registered on OM
 */
public class AgentOMResolver{

  /**
   * Gets OM provisioning agents
   * @return Array of provisioning agents
   */
  public ProvisioningAgentLocal[] lookupProvisioningAgents(){
    ArrayList agents = new ArrayList();

    try{
      NSBindingFactory factory = NSBindingFactory.getNSBindingFactory();
      Session[] sessions = factory.searchServiceRoot();

      Session session = null;
      for (int i=0; i<sessions.length;i++){
        session = sessions[i];

        // Only sessions whose runtime class implements ProvisioningAgentLocal are kept; any other
        // session under the service root is skipped.
        if (ProvisioningAgentLocal.class.isAssignableFrom(session.getClass())){
          //ell tipu implementa a la interficie
          agents.add(session);
        }
      }

      // The sized array makes toArray return a ProvisioningAgentLocal[], so the cast holds; no
      // matches gives an empty array.
      ProvisioningAgentLocal[] all = new ProvisioningAgentLocal[agents.size()];
      return (ProvisioningAgentLocal[])agents.toArray(all);
    }
    catch (OMException e){
      // Lookup failures surface as an unchecked Error.
      throw new Error(e);
    }
  }

}
