/*
 * Handles the property element by passing its name and its columns attribute to the broker
 * unsplit, so a value such as "A, B" reaches the broker as one string.
 */
package com.caldazo.db.persist.config.mapping;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * property: a bean property and its columns ("A, B").
 */
public class XMLProperty extends GenericSAXElement
{
  public XMLProperty()
  {
    super("property");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException
  {
    ((MappingXMLBroker)broker).addProperty(attributes.getValue("name"), attributes.getValue("columns"));
  }
}
