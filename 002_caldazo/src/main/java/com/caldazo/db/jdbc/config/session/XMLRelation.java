/*
 * Starts a new current relation at the relation's start tag and adds it to the schema at the end
 * tag; the element's text is not used.
 */
package com.caldazo.db.jdbc.config.session;

import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * relation: table name and reference name; holds field and query elements.
 */
public class XMLRelation extends GenericSAXElement
{
  public XMLRelation()
  {
    super("relation");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes)
  {
    ((SessionXMLBroker)broker).makeRelation(attributes.getValue("name"), attributes.getValue("ref-name"));
  }
  public void handleEnd(GenericSAXBroker broker, String text)
  {
    ((SessionXMLBroker)broker).addRelation();
  }
}
