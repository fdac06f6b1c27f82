/*
 * Builds the parameterized "DELETE FROM table WHERE pk=?" statement for a class descriptor. It
 * also records the primary key column and its field descriptor in the one-slot names and
 * fieldDescriptors arrays, which describe the value bound to the single placeholder.
 */
package com.caldazo.db.persist.sql.prepared;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.db.persist.metadata.PersistentProperty;

public class FormatPreparedDeleteSQL extends FormatPreparedSQL {

  public FormatPreparedDeleteSQL() {
    super();
    // One slot each, because the statement has exactly one ? placeholder.
    this.names = new String[1];
    this.fieldDescriptors = new FieldDescriptor[1];
  }

  public void reset() {
    super.reset();
    // Slot 0 is emptied so an earlier descriptor's key column cannot remain if this call fails
    // before refilling it.
    names[0] = null;
    fieldDescriptors[0] = null;
  }

  public String formatStatement(PersistentClassDescriptor descriptor) {

    if (descriptor == null) {
      String error = category.error(371);
      throw new IllegalArgumentException(error);
    }
    reset();
    buffer.append("DELETE FROM ");
    buffer.append(descriptor.getTableName());
    buffer.append(" WHERE ");

    PersistentProperty property = descriptor.getPKUIDProperty();
    names[0] = property.getColumnName();
    fieldDescriptors[0] = property.getFieldDescriptor();

    buffer.append(property.getColumnName());
    buffer.append("=");
    buffer.append("?");

    return buffer.toString().trim();
  }

}
