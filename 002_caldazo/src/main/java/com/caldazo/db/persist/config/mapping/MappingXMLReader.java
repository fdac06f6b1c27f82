package com.caldazo.db.persist.config.mapping;

import com.caldazo.db.jdbc.relation.Schema;
import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.InputStream;

/**
 * Parses a mapping document against a relation schema:
 * <pre>
 * &lt;mapping&gt;
 *   &lt;class name="package.Class" table="TABLE"&gt;
 *     &lt;pkuid property="pkuid" column="PKUID"/&gt;
 *     &lt;key-generator algorithm="hilo" shared="true"/&gt;
 *     &lt;property name="name" columns="NAME"/&gt;
 *   &lt;/class&gt;
 * &lt;/mapping&gt;
 * </pre>
 */
public class MappingXMLReader
{
  protected MappingXMLBroker broker = null;

  public MappingXMLReader(Schema relationSchema) throws ParsingException
  {
    broker = new MappingXMLBroker(relationSchema);
  }
  public void parse(InputStream stream) throws ParsingException
  {
    XMLReader.parse(stream, broker);
  }
  public MappingXMLBroker getMappingXMLBroker()
  {
    return broker;
  }
}
