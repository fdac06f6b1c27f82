/*
 * Makes the session's connection pool from the url, user, password and size attributes of the
 * connection element.
 */
package com.caldazo.db.jdbc.config.session;

import com.caldazo.db.jdbc.pool.ConnectionPool;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * connection: url, user, password and the number of idle connections kept (size, default 1).
 */
public class XMLConnection extends GenericSAXElement
{
  public XMLConnection()
  {
    super("connection");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes)
  {
    // A missing size gives 1; a size that is not a number makes parseInt throw
    // NumberFormatException.
    String size = attributes.getValue("size");
    ((SessionXMLBroker)broker).setConnectionPool(new ConnectionPool(attributes.getValue("url"),
        attributes.getValue("user"), attributes.getValue("password"),
        size == null ? 1 : Integer.parseInt(size)));
  }
}
