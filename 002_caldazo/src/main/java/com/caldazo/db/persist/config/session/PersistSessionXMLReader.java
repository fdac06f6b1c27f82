package com.caldazo.db.persist.config.session;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.InputStream;

/**
 * Parses a database session document that also names its factories:
 * &lt;transaction-factory class="..."/&gt; and &lt;peer-factory class="..."/&gt;.
 */
public class PersistSessionXMLReader
{
  protected PersistSessionXMLBroker broker = null;

  public PersistSessionXMLReader() throws ParsingException
  {
    broker = new PersistSessionXMLBroker();
  }
  public PersistSessionXMLBroker getPersistSessionXMLBroker()
  {
    return broker;
  }
  public void parse(InputStream stream) throws ParsingException
  {
    XMLReader.parse(stream, broker);
  }
}
