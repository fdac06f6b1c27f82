/*
 * Handles the transaction-factory element by giving its class attribute, a class name string, to
 * the broker's setTransactionFactory; an absent attribute arrives as null.
 */
package com.caldazo.db.persist.config.session;

import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * transaction-factory: the class of the session transaction factory.
 */
public class XMLTransactionFactory extends GenericSAXElement
{
  public XMLTransactionFactory()
  {
    super("transaction-factory");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes)
  {
    ((PersistSessionXMLBroker)broker).setTransactionFactory(attributes.getValue("class"));
  }
}
