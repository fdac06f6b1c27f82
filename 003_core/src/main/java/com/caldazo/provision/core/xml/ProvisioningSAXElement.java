/*
 * Base for a callback tied to one non-empty XML tag name. The handler calls handleStart with the
 * tag's attributes and handleEnd with the trimmed text collected since the last matched start tag.
 * Both methods do nothing unless a subclass overrides them.
 */
package com.caldazo.provision.core.xml;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import org.xml.sax.Attributes;

public abstract class ProvisioningSAXElement
{
  protected String name = null;
    
  public ProvisioningSAXElement (String name) 
  {
    if ((name == null) || (name.length () == 0))
    {
      CTLogger logger = LoggingManager.getLogger 
                                     (getClass ());
      throw (new IllegalArgumentException (logger.error (40)));
    }
    this.name = name;
  }
  
  public String getXMLName ()
  {
    return (name);
  }
  
  public void handleStart (ProvisioningSAXBroker broker, 
                           Attributes attributes)
  {
  }

  public void handleEnd (ProvisioningSAXBroker broker, 
                         String attribute)
  { 
  }
}
