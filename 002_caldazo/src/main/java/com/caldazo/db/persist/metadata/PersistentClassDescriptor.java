/*
 * Holds the mapping of one persistent class onto one database relation. The constructor loads the
 * class by name and records whether it implements Validatable or CRUDCallback. setPKUIDProperty
 * and addProperty then resolve accessors through PropertyAccessor and columns through the
 * relation, and build PersistentProperty objects from them. Each property is stored by name and
 * also indexed, upper-cased, under every column it uses, for lookupPropertiesByColumn and
 * getDbColumnNumber. Named class procedures are kept alongside and freed by release.
 */
package com.caldazo.db.persist.metadata;

import com.caldazo.db.jdbc.procedure.Procedure;
import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.jdbc.relation.FieldDescriptors;
import com.caldazo.db.jdbc.relation.Relation;
import com.caldazo.db.persist.object.CRUDCallback;
import com.caldazo.db.persist.object.Validatable;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Contains all necessary metadata on a Persistent Class view to interact transparently with a Persistent Session.
 */
public class PersistentClassDescriptor
{
  protected String className = null;
  protected String tableName = null;
  protected PersistentProperty pkuidProperty = null;
  protected String keyGenerator = null;
  /**
   * Maps property name to PersistentProperty; the primary-key property is stored here as well.
   */
  protected Map properties = null;
  protected Class clazz = null;
  protected Relation relation = null;
  /**
   * Maps procedure id to ClassProcedure; release empties it.
   */
  protected Map procedures = null;
  /**
   * Defaults to true until setKeyGeneratorShared is called.
   */
  protected boolean keyGeneratorShared = true;
  /**
   * Maps an upper-cased column name to the list of properties mapped to it; two properties sharing
   * a column both appear in its list.
   */
  protected Map columnPropertyMap = null;
  /**
   * Set once in the constructor from the loaded class.
   */
  protected boolean validatable = false;
  protected boolean callback = false;

  public PersistentClassDescriptor(String className, String tableName, Relation relation)
  {
    // Check external object values
    if (className == null || className.length() == 0)
    {
      String message = LoggingManager.getLogger(getClass()).error(315);
      throw new IllegalArgumentException(message);
    }
    this.className = className;
    try
    {
      // The class must be loadable when the descriptor is built; a ClassNotFoundException becomes
      // an IllegalArgumentException carrying the logged message.
      clazz = Class.forName(className);
    }
    catch(ClassNotFoundException cause)
    {
      String message = LoggingManager.getLogger(getClass()).error(316, new Object[]{className}, cause);
      throw new IllegalArgumentException(message);
    }

    // isAssignableFrom also holds when the interface is inherited through a superclass or a
    // superinterface.
    validatable = (Validatable.class.isAssignableFrom(clazz)) ? true : false;
    callback = (CRUDCallback.class.isAssignableFrom(clazz)) ? true : false;
    
    // Checked after the class is loaded, so a bad class name is reported before a missing table
    // name.
    if (tableName == null || tableName.length() == 0)
    {
      String message = LoggingManager.getLogger(getClass()).error(317);
      throw new IllegalArgumentException(message);
    }
    this.tableName = tableName;
    
    if (relation == null)
    {
      String message = LoggingManager.getLogger(getClass()).error(318);
      throw new IllegalArgumentException(message);
    }
    this.relation = relation;

    // Usual derived and initialized data
    columnPropertyMap = new HashMap();
    properties = new HashMap();
    procedures = new HashMap();
  }
  public boolean isValidatable()
  {
    return validatable;
  }
  public boolean isCallback()
  {
    return callback;
  }
  public String getClassName()
  {
    return className;
  }
  public String getTableName()
  {
    return tableName;
  }
  public PersistentProperty getPKUIDProperty()
  {
    return pkuidProperty;
  }
  public void setPKUIDProperty(String propertyName, String columnName)
  { 
    // Validate external arguments
    if (propertyName == null || propertyName.length() == 0)
    {
      String message = LoggingManager.getLogger(getClass()).error(319);
      throw new IllegalArgumentException(message);
    }
    if (columnName == null || columnName.length() == 0)
    {
      String message = LoggingManager.getLogger(getClass()).error(320);
      throw new IllegalArgumentException(message);
    }
    // Aquire, validate and normalize access to relation data
    Setter setter = PropertyAccessor.getSetterOrNull(clazz, propertyName);
    if (setter == null)
    {
      String message = LoggingManager.getLogger(getClass()).error(321, new Object[] {propertyName, columnName});
      throw new IllegalArgumentException(message);
    }        
    Getter getter = PropertyAccessor.getGetterOrNull(clazz, propertyName);
    if (getter == null)
    {
      String message = LoggingManager.getLogger(getClass()).error(322, new Object[] {propertyName, columnName});
      throw new IllegalArgumentException(message);
    }
    // The column must exist in the relation; a missing one throws before any state changes.
    FieldDescriptor fieldDescriptor = relation.lookup(columnName);
    if (fieldDescriptor == null)
    {
      String message = LoggingManager.getLogger(getClass()).error(323, new Object[] { columnName });
      throw new IllegalArgumentException(message);
    }
    FieldDescriptors fieldDescriptors = new FieldDescriptors();
    fieldDescriptors.add(fieldDescriptor);
    List colNames = new ArrayList(1);
    colNames.add(columnName);
    // The key column gets a single-element column list and a single-element descriptor list, which
    // makes this a scalar property.
    this.pkuidProperty = new PersistentProperty(propertyName, colNames, setter, getter, fieldDescriptors);
    // Record the property
    properties.put(propertyName, pkuidProperty);
    // Add a look-up structure between the property and the unique relation DB column
    addColumnPropertyMapping(columnName, pkuidProperty);
  }
  public String getKeyGenerator()
  {
    return keyGenerator;
  }
  public void setKeyGenerator(String keyGenerator)
  {
    if (keyGenerator == null || keyGenerator.length() == 0)
    {
      String message = LoggingManager.getLogger(getClass()).error(324);
      throw new IllegalArgumentException(message);
    }
    this.keyGenerator = keyGenerator;
  }
  public Relation getRelation()
  {
    return relation;
  }
  public PersistentProperty lookup(String propertyName)
  {
    return (PersistentProperty)properties.get(propertyName);
  }
  public Map getProperties()
  {
      return properties;
  }
  /** Retrieves the number of single database columns
   * that compose this POJO
   */
  public final int getDbColumnNumber() {
      // Counts distinct upper-cased columns, not properties. A key on ID plus a property on
      // (FIRST, LAST) gives 3, and a column shared by two properties is counted once.
      return columnPropertyMap.size();
  }
  public void addProperty(String propertyName, List columnNames)
  {
    // Missing accessors only log a warning; the property is still built with a null setter or
    // getter.
    Setter setter = PropertyAccessor.getSetterOrNull(clazz, propertyName);
    if (setter == null)
    {
        CTLogger log = LoggingManager.getLogger(getClass());
        log.warn(386, new Object[] {propertyName});
    }
    Getter getter = PropertyAccessor.getGetterOrNull(clazz, propertyName);
    if (getter == null)
    {
      CTLogger log = LoggingManager.getLogger(getClass());
      log.warn(351, new Object[] {propertyName});
    }
    // Checked after the accessor lookups, so their warnings may be logged before this exception.
    if (columnNames == null || columnNames.isEmpty())
    {
      String message = LoggingManager.getLogger(getClass()).error(368, new Object[] {propertyName});
      throw new IllegalArgumentException(message);
    }
    // Aquire, validate and normalize access to relation data
    Iterator columnIter = columnNames.iterator();
    FieldDescriptors fieldDescriptors = new FieldDescriptors();
    String colName = null;
    FieldDescriptor fieldDescriptor = null;
    // Every column is resolved before anything is recorded, so the first unknown column aborts
    // with properties and columnPropertyMap unchanged.
    while (columnIter.hasNext()) 
    {
      colName = (String)columnIter.next();
      fieldDescriptor = relation.lookup(colName);
      if (fieldDescriptor == null)
      {
        String message = LoggingManager.getLogger(getClass()).error(323, new Object[] { colName });
        throw new IllegalArgumentException(message);
      }
      fieldDescriptors.add(fieldDescriptor);
    }
    PersistentProperty property = new PersistentProperty(propertyName, columnNames, setter, getter, fieldDescriptors);
    // Record the property
    properties.put(propertyName, property);
    // Add a look-up structure between the property and each of its relation DB columns
    columnIter = columnNames.iterator();
    // Each listed column gets an index entry, so the property can be found from any of its
    // columns.
    while (columnIter.hasNext()) {
      addColumnPropertyMapping((String)columnIter.next(), property);
    }
  }
  public ClassProcedure lookupProcedure(String id)
  {
    return (ClassProcedure)procedures.get(id);
  }
  public void addProcedure(String id, Procedure procedure, String[] properties)
  {
    // An id that is already present is replaced in the map.
    ClassProcedure classProcedure = new ClassProcedure(procedure, properties);
    procedures.put(id, classProcedure);
  }
  public Class getPersistentClass()
  {
    return clazz;
  }
  public final List lookupPropertiesByColumn(String columnName) 
  {
      if (columnName == null) {
          throw new IllegalArgumentException(LoggingManager.getLogger(getClass()).error(387));
      }
      // Upper-cased to match the keys written by addColumnPropertyMapping; returns null for a
      // column that no property uses.
      columnName = columnName.toUpperCase();
      return (List) columnPropertyMap.get(columnName);
  }
  public boolean isKeyGeneratorShared()
  {
    return keyGeneratorShared;
  }
  public void setKeyGeneratorShared(boolean keyGeneratorShared)
  {
    this.keyGeneratorShared = keyGeneratorShared;
  }
  public void release()
  {
    // Releases every stored procedure and then empties the map; properties and column mappings are
    // kept.
    Iterator iterator = procedures.keySet().iterator();
    ClassProcedure classProcedure = null;
    Object key = null;
    while (iterator.hasNext()) 
    {
      key = iterator.next();
      classProcedure = (ClassProcedure)procedures.get(key);
      classProcedure.release();
    }
    procedures.clear();
  }
  //------------------------------------------------------------
  //               PRIVATE SERVICES
  //------------------------------------------------------------
  private final void addColumnPropertyMapping(String colName, PersistentProperty property) {
    // A null or empty column name or a null property is ignored without error.
    if (colName == null || colName.length() == 0 || property == null) {
        return;
    }
    colName = colName.toUpperCase();
    List propertyList = (List) columnPropertyMap.get(colName);
    // The first property mapped to a column creates its list; later ones append, so entries keep
    // the order in which they were added.
    if (propertyList == null) {
        propertyList = new ArrayList();
        columnPropertyMap.put(colName, propertyList);
    }
    propertyList.add(property);
}
}
