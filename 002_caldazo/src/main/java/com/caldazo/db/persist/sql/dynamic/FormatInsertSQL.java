/*
 * Builds a literal SQL INSERT for one object by walking every persistent property of its class
 * descriptor and every database column each property maps to, in the iteration order of the
 * descriptor's property map. Column names go into the inherited statement buffer and the formatted
 * values go into a parallel values buffer. The two lists are joined at the end as "INSERT INTO
 * table(cols) VALUES (vals)". Each value is read through the property's getter for that column and
 * rendered by that column's field type.
 */
package com.caldazo.db.persist.sql.dynamic;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.metadata.Getter;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentProperty;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.log.manager.LoggingManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @(#)com.caldazo.db.persist.sql.dynamic.FormatInsertSQL.java
 */

public class FormatInsertSQL extends FormatSQL {

  /**
   * Holds the comma-separated value list while the column list grows in the inherited buffer, so
   * entry i here belongs to column i there.
   */
  protected CTStringBuffer values = null;

  public FormatInsertSQL() {
    this.values = new CTStringBuffer();
  }

  public void reset() {
    super.reset();
    values.clear();
  }

  public String formatStatement(PersistentClassDescriptor descriptor, Object object)
      throws PersistenceException {

    if (object == null) {
      String error = LoggingManager.getLogger(getClass()).error(370);
      throw new IllegalArgumentException(error);
    }
    if (descriptor == null) {
      String error = LoggingManager.getLogger(getClass()).error(371);
      throw new IllegalArgumentException(error);
    }
    // Called before any append so the values buffer is emptied and a reused instance starts each
    // statement afresh.
    reset();
    buffer.append("INSERT INTO ");
    buffer.append(descriptor.getTableName());
    buffer.append("(");
    List dbColumns = null;
    String dbColumnName = null;
    Object value = null;
    boolean found = false;
    Map properties = descriptor.getProperties();
    Iterator keys = properties.keySet().iterator();
    Iterator iter = null;
    FieldDescriptor fieldDescriptor = null;
    Getter getter = null;
    PersistentProperty property = null;
    // This is dereferenced for every column visited, so the descriptor must supply a pkuid
    // property whenever any property has columns.
    PersistentProperty pkuidProperty = descriptor.getPKUIDProperty();
    while (keys.hasNext()) {
      property = (PersistentProperty) properties.get(keys.next());
      // ex : foo.getBar().getMotor().getZZz() . A persistent property may
      // map to many DB columns, e.g. 'bar_nummer, motor_nummer, zzz'
      dbColumns = property.getColumnNames();
      if (dbColumns != null) {
        iter = dbColumns.iterator();
        while (iter.hasNext()) {
          dbColumnName = (String) iter.next();
          // the primary key column is only inserted through the pkuid property itself
          if (dbColumnName.compareToIgnoreCase(pkuidProperty.getColumnName()) == 0
              && property.getPropertyName().compareToIgnoreCase(pkuidProperty.getPropertyName()) != 0) {
            continue;
          }
          // found marks that a column is already written, so a comma goes into both lists before
          // every column after the first.
          if (found == true) {
            buffer.append(",");
            values.append(",");
          }
          buffer.append(dbColumnName);
          fieldDescriptor = property.getFieldDescriptor(dbColumnName);
          getter = property.getGetter();
          // ex : foo.getBar().getMotor().getzzz()
          value = getter.get(object, dbColumnName);
          value = fieldDescriptor.getFieldType().formatForSQLStatement(value);
          values.append(value);
          found = true;
        }
      }
    }

    // If no column was written this still yields "INSERT INTO table() VALUES ()".
    buffer.append(") VALUES (");
    buffer.append(values.toString());
    buffer.append(")");

    return buffer.toString();
  }

}
