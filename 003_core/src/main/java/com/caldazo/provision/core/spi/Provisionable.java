package com.caldazo.provision.core.spi;

import org.xml.sax.SAXException;

/**
 * A Provisionable represents a structure that is provisioning-related.
 */
public interface Provisionable {

  /**
   * Allows this instance to append its XML to the given element.
   * 
   * @param el The ProvisionableElement.
   */
  public void appendXML(ProvisionableElement el) throws SAXException;
}
