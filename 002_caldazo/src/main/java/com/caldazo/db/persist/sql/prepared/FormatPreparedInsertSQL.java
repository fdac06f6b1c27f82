/*
 * Builds a parameterized INSERT with one ? per mapped column. Alongside, it fills the names and
 * fieldDescriptors arrays so that entry i describes the i-th placeholder. It walks every property
 * and every column each maps to, in map iteration order, applying the same primary-key rule as the
 * literal insert formatter. Both arrays are reallocated on each call.
 */
package com.caldazo.db.persist.sql.prepared;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentProperty;
import com.caldazo.lang.CTStringBuffer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormatPreparedInsertSQL extends FormatPreparedSQL {

  protected CTStringBuffer values = null;

  public FormatPreparedInsertSQL() {
    super();
    this.values = new CTStringBuffer();
  }

  public void reset() {
    super.reset();
    values.clear();
  }

  public String formatStatement(PersistentClassDescriptor descriptor) {

    if (descriptor == null) {
      String error = category.error(371);
      throw new IllegalArgumentException(error);
    }

    reset();

    buffer.append("INSERT INTO ");
    buffer.append(descriptor.getTableName());
    buffer.append("(");
    List columns = null;
    String columnName = null;
    boolean found = false;
    Map properties = descriptor.getProperties();
    PersistentProperty property = null;
    PersistentProperty pkuidProperty = descriptor.getPKUIDProperty();
    String pkuidPropertyName = pkuidProperty.getPropertyName();
    String pkuidColumnName = pkuidProperty.getColumnName();

    Set keySet = properties.keySet();
    // The arrays are sized by the descriptor's column count and filled up to count. That number
    // must be at least the number of columns written; any slots past count stay null.
    int size = descriptor.getDbColumnNumber();
    names = new String[size];
    fieldDescriptors = new FieldDescriptor[size];

    Iterator keys = keySet.iterator();
    Iterator iter = null;
    String propertyName = null;
    int count = 0;

    while (keys.hasNext()) {
      propertyName = (String) keys.next();
      property = (PersistentProperty) properties.get(propertyName);
      columns = property.getColumnNames();
      if (columns != null) {
        iter = columns.iterator();
        while (iter.hasNext()) {
          columnName = (String) iter.next();
          // the primary key column is only inserted through the pkuid property itself
          if (columnName.compareToIgnoreCase(pkuidColumnName) != 0
              || propertyName.compareToIgnoreCase(pkuidPropertyName) == 0) {
            // The column is recorded in the same step that appends its ?, which keeps array index
            // and placeholder position in step.
            names[count] =  columnName;
            fieldDescriptors[count] = property.getFieldDescriptor(columnName);
            count++;
            if (found == true) {
              buffer.append(",");
              values.append(",");
            }
            buffer.append(columnName);
            values.append("?");
            found = true;
          }
        }
      }
    }
    buffer.append(") VALUES (");
    buffer.append(values.toString());
    buffer.append(")");

    return buffer.toString().trim();

  }

}
