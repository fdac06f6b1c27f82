/*
 * Turns a field element into a FieldDescriptor of the current relation. An unknown type stops the
 * parse with a ParsingException.
 */
package com.caldazo.db.jdbc.config.session;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.jdbc.type.FieldType;
import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXElement;

import org.xml.sax.Attributes;

/**
 * field: a column of the enclosing relation, with its type, size and mandatory flag.
 */
public class XMLField extends GenericSAXElement
{
  public XMLField()
  {
    super("field");
  }
  public void handleStart(GenericSAXBroker broker, Attributes attributes) throws ParsingException
  {
    String name = attributes.getValue("name");
    String type = attributes.getValue("type");
    // A missing type attribute also ends in the exception below, naming type null.
    FieldType fieldType = FieldType.getFieldType(type);
    if (fieldType == null)
      throw new ParsingException("Unknown type " + type + " of field " + name);
    // A missing size becomes 0. The mandatory flag is set only by the exact text "true", so "TRUE"
    // or a missing attribute means not mandatory.
    String size = attributes.getValue("size");
    ((SessionXMLBroker)broker).addField(new FieldDescriptor(name, fieldType,
        size == null ? 0 : Integer.parseInt(size),
        "true".equals(attributes.getValue("mandatory"))));
  }
}
