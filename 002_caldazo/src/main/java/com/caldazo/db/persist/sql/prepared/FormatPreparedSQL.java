package com.caldazo.db.persist.sql.prepared;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.persist.metadata.PersistentClassDescriptor;
import com.caldazo.lang.CTStringBuffer;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * Base of the formatters that write SQL with '?' marks; names[i] and fieldDescriptors[i]
 * describe the column bound to the (i+1)th mark.
 */
public abstract class FormatPreparedSQL
{
  protected CTLogger category = LoggingManager.getLogger(getClass());
  protected CTStringBuffer buffer = new CTStringBuffer();
  protected String[] names = null;
  protected FieldDescriptor[] fieldDescriptors = null;

  public void reset()
  {
    buffer.clear();
  }
  public abstract String formatStatement(PersistentClassDescriptor descriptor);
  public String[] getNames()
  {
    return names;
  }
  public FieldDescriptor[] getFieldDescriptors()
  {
    return fieldDescriptors;
  }
}
