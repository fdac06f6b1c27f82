/*
 * Holds the name from the start tag of a query element until its end tag, then adds the query text
 * under that name.
 */
package com.caldazo.db.jdbc.config.session;

import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * query: a named SQL text of the enclosing relation.
 */
public class XMLQuery extends GenericSAXElement
{
  /**
   * Set at the start tag and used at the matching end tag.
   */
  private String name = null;

  public XMLQuery()
  {
    super("query");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes)
  {
    name = attributes.getValue("name");
  }
  public void handleEnd(GenericSAXBroker broker, String text)
  {
    ((SessionXMLBroker)broker).addQuery(name, text);
  }
}
