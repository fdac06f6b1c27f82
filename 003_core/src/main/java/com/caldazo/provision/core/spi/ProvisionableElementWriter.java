package com.caldazo.provision.core.spi;

import org.xml.sax.SAXException;

/**
 * An interface for a class that writes ProvisionableElements.
 *
 */
public interface ProvisionableElementWriter {

  /**
   * The ProvisionableElement has ended.
   *
   * @param   el
   * @throws  SAXException
   */
  public void endElement(final ProvisionableElement el) throws SAXException;

  /**
   * The provided ProvisionableElement has started.
   *
   * @param   el
   * @throws  SAXException
   */
  public void startElement(final ProvisionableElement el) throws SAXException;

  /**
   * Closes this writer.
   */
  public void close();
}
