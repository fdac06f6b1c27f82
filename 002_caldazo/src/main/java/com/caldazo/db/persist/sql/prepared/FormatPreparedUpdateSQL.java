/*
 * Builds a parameterized "UPDATE table SET c1=?,c2=? WHERE pk=?" for a class descriptor. It fills
 * names and fieldDescriptors in placeholder order, with the primary key last. The pkuid property
 * is left out of SET entirely, and so is any other property's column that matches the primary key
 * column. Both arrays are reallocated on each call, with the descriptor's column count as their
 * length.
 */
package com.caldazo.db.persist.sql.prepared;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentProperty;
import com.caldazo.lang.CTStringBuffer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormatPreparedUpdateSQL extends FormatPreparedSQL {

  protected CTStringBuffer values = null;

  public FormatPreparedUpdateSQL() {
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
    buffer.append("UPDATE ");
    buffer.append(descriptor.getTableName());
    buffer.append(" SET ");

    String columnName = null;
    boolean found = false;
    int count = 0;
    List columns = null;
    Map properties = descriptor.getProperties();
    Iterator keys = null;
    Iterator iter = null;

    // The WHERE parameter goes into slot count after the SET loop, so this number must exceed the
    // number of SET columns by at least one.
    int nbColumns = descriptor.getDbColumnNumber();
    PersistentProperty pkuidProperty = descriptor.getPKUIDProperty();
    names = new String[nbColumns];
    fieldDescriptors = new FieldDescriptor[nbColumns];

    String primaryKeyCol = pkuidProperty.getColumnName();
    keys = properties.keySet().iterator();
    PersistentProperty property = null;

    while (keys.hasNext()) {
      property = (PersistentProperty) properties.get(keys.next());
      // the pkuid is not updated, it only goes in the WHERE clause
      if (!property.getPropertyName().equalsIgnoreCase(pkuidProperty.getPropertyName())) {
        columns = property.getColumnNames();
        if (columns != null) {
          iter = columns.iterator();
          while (iter.hasNext()) {
            columnName = (String) iter.next();
            // the primary key column is not updated
            if (!columnName.equalsIgnoreCase(primaryKeyCol)) {
              // found adds a comma before every SET pair after the first.
              if (found == true) {
                buffer.append(",");
              }
              buffer.append(columnName);
              buffer.append("=");
              buffer.append("?");
              names[count] = columnName;
              fieldDescriptors[count] = property.getFieldDescriptor(columnName);
              count++;
              found = true;
            }
          }
        }
      }
    }
    buffer.append(" WHERE ");
    buffer.append(pkuidProperty.getColumnName());
    buffer.append("=");
    buffer.append("?");
    // Example: properties id (column id), name, and bar (columns bar_nummer, zzz), in that map
    // order, give "UPDATE t SET name=?,bar_nummer=?,zzz=? WHERE id=?" with names {name,
    // bar_nummer, zzz, id}. A column count of 4 fits exactly.
    names[count] = pkuidProperty.getColumnName();
    fieldDescriptors[count] = pkuidProperty.getFieldDescriptor();

    return buffer.toString().trim();

  }

}
