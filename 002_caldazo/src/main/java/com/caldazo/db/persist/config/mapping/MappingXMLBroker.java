/*
 * Gathers class-to-table mapping data into a PersistentClassDescriptors set during XML parsing.
 * The element handlers are registered in load, called from the constructor, so they exist before
 * any parse. The public methods act on one current descriptor: makeClassDescriptor creates it,
 * setPKUIDProperty, setKeyGenerator and addProperty fill it, and addClassDescriptor files it. The
 * setters therefore need makeClassDescriptor to have run first.
 */
package com.caldazo.db.persist.config.mapping;

import com.caldazo.db.jdbc.relation.Relation;
import com.caldazo.db.jdbc.relation.Schema;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;
import com.caldazo.db.persist.uid.KeyAlgorithmRegistry;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class MappingXMLBroker extends GenericSAXBroker 
{
  protected PersistentClassDescriptor currentDescriptor = null;
  protected PersistentClassDescriptors classDescriptors = null;
  protected Schema relationSchema = null;

  public MappingXMLBroker(Schema relationSchema) throws ParsingException
  {
    // A schema is required because every table name is resolved through it.
    if (relationSchema == null)
    {
      throw new IllegalArgumentException();
    }
    this.relationSchema = relationSchema;
    classDescriptors = new PersistentClassDescriptors();
    load();
  }
  protected void load() throws ParsingException
  {
    elements.add(new XMLClass());
    elements.add(new XMLKeyGenerator());
    elements.add(new XMLPKUID());
    elements.add(new XMLProperty());
  }
  public void makeClassDescriptor(String className, String tableName) throws ParsingException
  {
    // Table names are upper-cased only for the schema lookup, so "orders" is looked up as "ORDERS"
    // while the descriptor keeps "orders".
    Relation relation = relationSchema.lookup(tableName.toUpperCase());
    if (relation == null)
        throw new ParsingException("No relation metadata found for : "+tableName);
    // Replaces the current descriptor, so one not passed to addClassDescriptor before this call is
    // dropped.
    currentDescriptor = new PersistentClassDescriptor(className, tableName, relation);
  }
  public void addClassDescriptor()
  {
    classDescriptors.addClassDescriptor(currentDescriptor);
  }
  public void setPKUIDProperty(String propertyName, String columnName)
  {
    currentDescriptor.setPKUIDProperty(propertyName, columnName);
  }
  public void setKeyGenerator(String generator, boolean sharedGenerator)
  {
    String actualGenerator = KeyAlgorithmRegistry.lookupKeyGenerator(generator);
    // Check for existence of the specified generator
    if (actualGenerator == null)
    {
      // An unknown generator name is fatal: it raises an Error rather than a ParsingException.
      throw new Error(LoggingManager.getLogger(getClass()).fatal(401, new Object[]{generator}));
    }
    currentDescriptor.setKeyGenerator(actualGenerator);
    currentDescriptor.setKeyGeneratorShared(sharedGenerator);
  }
  public void addProperty(String propertyName, String columns) throws ParsingException
  {
    List listOfPropertyNames = new ArrayList();
    try
    {
      // Splits on commas and spaces, so "A, B" yields [A, B]. An empty string yields an empty
      // list, which the descriptor rejects with IllegalArgumentException.
      StringTokenizer tokenizer = new StringTokenizer(columns, ", ");
      while (tokenizer.hasMoreTokens()) 
      {
        listOfPropertyNames.add(tokenizer.nextToken());
      }
    }
    catch(Exception cause)
    {
      throw new ParsingException("Unable to parse list of relation column names ("+
                                  columns+") for property ["+propertyName+"]");
    }
    currentDescriptor.addProperty(propertyName, listOfPropertyNames);
  }
  public PersistentClassDescriptors getClassDescriptors()  
  { 
    return classDescriptors;
  }
}
