package com.caldazo.provision.core.broker.resolver;

import com.caldazo.provision.core.agent.spi.session.ProvisioningAgentLocal;
import com.caldazo.service.OMException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionLocator;
import com.caldazo.service.spi.session.Session;

import java.util.ArrayList;

/**
 * This class resolves agents registered in caldazo service
 */
public class AgentServiceResolver{
  /**
   * Gets caldazo service provisioning agents
   * @return Array of provisioning agents
   */
  public ProvisioningAgentLocal[] lookupProvisioningAgents(){
    ArrayList agents = new ArrayList();

    try{
      SessionLocator locator = SessionRegistrar.getSessionRegistrar();
      // Sessions are looked up under the "search-service-root" name and then filtered by type
      // below.
      Session[] sessions = locator.lookupSessions("search-service-root");

      Session session = null;
      for (int i=0; i<sessions.length;i++){
        session = sessions[i];

        // Only sessions whose runtime class implements ProvisioningAgentLocal are kept as agents.
        if (ProvisioningAgentLocal.class.isAssignableFrom(session.getClass())){
          //ell tipu implementa a la interficie
          agents.add(session);
        }
      }

      ProvisioningAgentLocal[] all = new ProvisioningAgentLocal[agents.size()];
      // The sized array makes toArray return a ProvisioningAgentLocal[], so the cast holds; no
      // matches gives an empty array.
      return (ProvisioningAgentLocal[])agents.toArray(all);
    }
    catch (OMException e){
      // Lookup failures surface as an unchecked Error.
      throw new Error(e);
    }
  }

}
