package com.caldazo.db.persist.config.mapping;

import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * key-generator: the key algorithm and whether its generator is shared between classes.
 */
public class XMLKeyGenerator extends GenericSAXElement
{
  public XMLKeyGenerator()
  {
    super("key-generator");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes)
  {
    ((MappingXMLBroker)broker).setKeyGenerator(attributes.getValue("algorithm"),
                                               !"false".equals(attributes.getValue("shared")));
  }
}
