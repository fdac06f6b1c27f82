package com.caldazo.db.persist.sql.dynamic;

import com.caldazo.lang.CTStringBuffer;

/**
 * Base of the formatters that write SQL with literal values.
 */
public class FormatSQL
{
  protected CTStringBuffer buffer = new CTStringBuffer();

  public void reset()
  {
    buffer.clear();
  }
}
