/*
 * Maps XML names to element callbacks in a HashMap. It rejects a null element on add and a null
 * name on lookup or removal.
 */
package com.caldazo.provision.core.xml;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.HashMap;

public class ProvisioningSAXElements 
{
  protected HashMap elements = null;
  
  public ProvisioningSAXElements ()
  {
    elements = new HashMap ();
  }
  
  public void clear ()
  {
    elements.clear ();
  }
  
  public void add (ProvisioningSAXElement element)
  {
    if (element == null)
    {
      CTLogger logger = LoggingManager.getLogger (getClass ());
      throw (new IllegalArgumentException (logger.error (41)));
    }
    
    // The key is the element's own name, so adding a second element with the same name replaces
    // the first.
    elements.put (element.getXMLName (), element);
  }
  
  public ProvisioningSAXElement remove (String name)
  {
    if (name == null) 
    {
      CTLogger logger = LoggingManager.getLogger (getClass ());
      throw (new IllegalArgumentException (logger.error (42)));
    }
    // Returns the removed element, or null if nothing was registered under that name.
    return ((ProvisioningSAXElement)elements.remove (name));
  }
  
  public ProvisioningSAXElement find (String name)
  {
    if (name == null) 
    { 
      CTLogger logger = LoggingManager.getLogger (getClass ());
      throw (new IllegalArgumentException (logger.error (43)));
    }
   
    // Returns null for a name that is not registered, and the handler then ignores that tag.
    return ((ProvisioningSAXElement)elements.get (name)); 
  }
}
