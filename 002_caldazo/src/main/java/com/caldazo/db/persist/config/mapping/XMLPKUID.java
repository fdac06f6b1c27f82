/*
 * Handles the pkuid element by passing its property and column attributes to the broker for the
 * class being built; an absent attribute arrives as null.
 */
package com.caldazo.db.persist.config.mapping;

import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * pkuid: the key property and its column.
 */
public class XMLPKUID extends GenericSAXElement
{
  public XMLPKUID()
  {
    super("pkuid");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes)
  {
    ((MappingXMLBroker)broker).setPKUIDProperty(attributes.getValue("property"), attributes.getValue("column"));
  }
}
