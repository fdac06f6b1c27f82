/*
 * Handles the peer-factory element by giving its class attribute, a class name string, to the
 * broker's setTransactionalPeerFactory; an absent attribute arrives as null.
 */
package com.caldazo.db.persist.config.session;

import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * peer-factory: the class of the peer factory.
 */
public class XMLPeerFactory extends GenericSAXElement
{
  public XMLPeerFactory()
  {
    super("peer-factory");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes)
  {
    ((PersistSessionXMLBroker)broker).setTransactionalPeerFactory(attributes.getValue("class"));
  }
}
