/*
 * Holds the registry of element callbacks that a parse consults and a flag that stops the parse
 * early. The handler looks up each start and end tag by name here, and it checks isTerminated
 * before each tag.
 */
package com.caldazo.provision.core.xml;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

public abstract class ProvisioningSAXBroker
{
  protected ProvisioningSAXElements elements = null;
  protected boolean terminated = false;
  
  public ProvisioningSAXBroker ()
  {
    elements = new ProvisioningSAXElements ();
  }
  
  public boolean isTerminated ()
  {
    return (terminated);
  }
  
  public void terminate ()
  {
    // This only sets the flag. The next start or end tag then raises SAXTerminationException,
    // which the parser swallows, so parse returns normally.
    terminated = true;
  }
  
  public ProvisioningSAXElements getGenericSAXElements ()
  {
    return (elements);
  }
  
  public void setProvisioningSAXElements (ProvisioningSAXElements elements)
  {
    if (elements == null)
    {
      CTLogger logger = LoggingManager.getLogger (getClass ());
      throw (new IllegalArgumentException 
        (logger.error 
                    (39)));
    }
    
    this.elements = elements;
  }
  
  public void addProvisioningSAXElement (ProvisioningSAXElement element)
  {
    elements.add (element);
  }
  
  public ProvisioningSAXElement removeProvisioningSAXElement (String name)
  {
    return (elements.remove (name));
  }
  
  public ProvisioningSAXElement findProvisioningSAXElement (String name)
  {
    return (elements.find (name));
  }
}
