package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.agent.spi.service.ProvisioningService;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXElement;

import org.xml.sax.Attributes;

/**
 * XMLUpdate is used to handle the update request when encountered. It will
 * interact with the service processor and trigger the update of the domain
 * represented by the service completion.
 * 
 */
public class XMLUpdate extends ProvisioningSAXElement
{
  /** the service the element is handling */
  protected ProvisioningService service = null;

  /**
   * Construct a new XMLUpdate instance with the specified service. The element
   * is named after the request of the service.
   * 
   * @param service the service the element is handling.
   */
  public XMLUpdate(ProvisioningService service)
  {
    // The element takes the service's request name, so a null service throws a
    // NullPointerException here, before the field is set.
    super(service.getRequest());
    this.service = service;
  }

  /**
   * @see com.caldazo.provision.core.xml.ProvisioningSAXElement#handleStart(com.caldazo.provision.core.xml.ProvisioningSAXBroker,
   *      org.xml.sax.Attributes)
   */
  public void handleStart(ProvisioningSAXBroker broker, Attributes attributes)
  {
    // The broker must be an AbstractServiceProcessor; any other broker type throws a
    // ClassCastException.
    AbstractServiceProcessor processor = (AbstractServiceProcessor)broker;
    // The service is activated before the object and key starts are handled, and all three read
    // the same start-tag attributes.
    processor.activateService(this.service, attributes);
    processor.objectStart(attributes);
    processor.keyStart(attributes);
  }

  /**
   * @see com.caldazo.provision.core.xml.ProvisioningSAXElement#handleEnd(com.caldazo.provision.core.xml.ProvisioningSAXBroker,
   *      java.lang.String)
   */
  public void handleEnd(ProvisioningSAXBroker broker, String content)
  {
    AbstractServiceProcessor processor = (AbstractServiceProcessor)broker;
    // The update runs only at the end tag, once the element's content has been parsed. The context
    // flag is cleared only after the update call returns.
    processor.executeUpdate();
    processor.setInContext(false);
  }
}
// end of XMLUpdate.java
