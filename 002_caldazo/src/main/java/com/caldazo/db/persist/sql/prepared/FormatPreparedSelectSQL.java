/*
 * Builds the parameterized "SELECT * FROM table WHERE pk=?" lookup for a class descriptor. The
 * pkuid property's column name and field descriptor go into slot 0 of the names and
 * fieldDescriptors arrays, so a caller knows what to bind to the one placeholder.
 */
package com.caldazo.db.persist.sql.prepared;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentProperty;

public class FormatPreparedSelectSQL extends FormatPreparedSQL {

  public FormatPreparedSelectSQL() {
    super();
    // One slot each, matching the single placeholder.
    this.names = new String[1];
    this.fieldDescriptors = new FieldDescriptor[1];
  }

  public void reset() {
    super.reset();
    // The one-slot arrays are reused rather than reallocated, so slot 0 is emptied before each
    // statement.
    names[0] = null;
    fieldDescriptors[0] = null;
  }

  public String formatStatement(PersistentClassDescriptor descriptor) {

    if (descriptor == null) {
      String error = category.error(371);
      throw new IllegalArgumentException(error);
    }
    reset();
    buffer.append("SELECT * FROM ");
    buffer.append(descriptor.getTableName());
    buffer.append(" WHERE ");

    PersistentProperty property = descriptor.getPKUIDProperty();
    buffer.append(property.getColumnName());
    buffer.append("=");
    buffer.append("?");
    names[0] = property.getColumnName();
    fieldDescriptors[0] = property.getFieldDescriptor();

    return buffer.toString().trim();

  }

}
