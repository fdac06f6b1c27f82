/*
 * Builds a literal SQL UPDATE for one object. Every column of every persistent property becomes a
 * "column=value" pair in the SET list, and the pkuid property's column and value form the WHERE
 * condition. Values come from each property's getter and are rendered by the column's field type.
 * Pairs are separated by a bare comma and follow the property map's iteration order.
 */
package com.caldazo.db.persist.sql.dynamic;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.PersistenceException;
import com.caldazo.db.persist.metadata.Getter;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentProperty;
import com.caldazo.log.manager.LoggingManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @(#)com.caldazo.db.persist.sql.dynamic.FormatUpdateSQL.java
 */
public class FormatUpdateSQL extends FormatSQL {

  public FormatUpdateSQL() {
  }

  public void reset() {
    super.reset();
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
    // Called before any append so each statement is built from a reset state.
    reset();
    buffer.append("UPDATE ");
    buffer.append(descriptor.getTableName());
    buffer.append(" SET ");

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

    while (keys.hasNext()) {
      property = (PersistentProperty) properties.get(keys.next());
      // ex : foo.getBar().getMotor().getZZz() . A persistent property may
      // map to many DB columns, e.g. 'bar_nummer, motor_nummer, zzz'
      dbColumns = property.getColumnNames();
      if (dbColumns != null) {
        iter = dbColumns.iterator();
        while (iter.hasNext()) {
          // Unlike the insert formatter, no column is skipped here, so the primary key column also
          // appears in SET with its current value; e.g. properties id and name give "SET
          // id=<id>,name=<name>".
          dbColumnName = (String) iter.next();
          // buffer like 'bar_nummer=, motor_nummer=, zzz='
          if (found == true) {
            buffer.append(",");
          }
          buffer.append(dbColumnName);
          buffer.append("=");
          /*
           * buffer like 'bar_nummer=1234/zz-rrr, motor_nummer=000-kk/rrr, zzz=1234'
           */
          fieldDescriptor = property.getFieldDescriptor(dbColumnName);
          getter = property.getGetter();
          // ex : foo.getBar().getMotor().getzzz()
          value = getter.get(object, dbColumnName);
          value = fieldDescriptor.getFieldType().formatForSQLStatement(value);
          buffer.append(value);
          found = true;
        }
      }
    }

    buffer.append(" WHERE ");

    // The WHERE clause uses the single-column accessors of the pkuid property (getColumnName,
    // getFieldDescriptor, get(object)) rather than the per-column ones, giving e.g. "WHERE
    // id=<id>".
    property = descriptor.getPKUIDProperty();
    fieldDescriptor = property.getFieldDescriptor();
    getter = property.getGetter();
    buffer.append(property.getColumnName());
    buffer.append("=");
    value = getter.get(object);
    value = fieldDescriptor.getFieldType().formatForSQLStatement(value);
    buffer.append(value);

    return buffer.toString();

  }

}
