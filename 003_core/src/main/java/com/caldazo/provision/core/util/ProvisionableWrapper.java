package com.caldazo.provision.core.util;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.spi.Provisionable;
import com.caldazo.provision.core.spi.ProvisionableElement;
import com.caldazo.provision.core.spi.ProvisionableElementStAXWriter;
import com.caldazo.provision.core.spi.ProvisionableElementWriter;

import java.io.FileWriter;

import org.xml.sax.SAXException;

/**
 * A utility class for serialising Provisionable objects to XML.
 *
 */
public class ProvisionableWrapper {

  private static final CTLogger LOGGER =
    LoggingManager.getLogger(ProvisionableWrapper.class);

  /**
   * Serialise the supplied Provisionable object into the supplied FileWriter
   * @param fw FileWriter
   * @param p Provisionable
   */
  public void toXML(final FileWriter fw, final Provisionable p) {
    if(LOGGER.isDebug3On()) { LOGGER.debug3("Serializing the XML..."); };
    ProvisionableElementWriter pw =
      new ProvisionableElementStAXWriter(fw);
    // The nameless root is never written. It only lets p start its top-level elements.
    ProvisionableElement proel =
        new ProvisionableElement(null, pw);
    // The StAX writer is closed even on failure. Closing an XMLStreamWriter does not close its
    // underlying output, so fw stays open for the caller to close.
    try {
      p.appendXML(proel);
      if(LOGGER.isDebug4On()) {
        LOGGER.debug4("Successfully serialized XML."); 
      }
    } catch (SAXException se){
      if(LOGGER.isDebug1On()) {
        LOGGER.debug1("Error (SAXException) serializing XML: " + se.getMessage());
      }
      // A SAXException is rethrown as an Error, so callers get an unchecked failure.
      throw new Error(se);
    } finally{
      // Necessary to flush the data to the file.
      pw.close();
    }
  }
}
