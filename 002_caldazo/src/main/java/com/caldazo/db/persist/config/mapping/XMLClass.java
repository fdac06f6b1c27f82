/*
 * Handles the class element. Its start makes the broker begin a class descriptor from the name and
 * table attributes, and its end adds that descriptor. So the pkuid, key-generator and property
 * elements nested in between all describe that one class.
 */
package com.caldazo.db.persist.config.mapping;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * class: a persistent class (name) and its table.
 */
public class XMLClass extends GenericSAXElement
{
  public XMLClass()
  {
    super("class");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException
  {
    ((MappingXMLBroker)broker).makeClassDescriptor(attributes.getValue("name"), attributes.getValue("table"));
  }
  public void handleEnd(GenericSAXBroker broker, String text)
  {
    ((MappingXMLBroker)broker).addClassDescriptor();
  }
}
