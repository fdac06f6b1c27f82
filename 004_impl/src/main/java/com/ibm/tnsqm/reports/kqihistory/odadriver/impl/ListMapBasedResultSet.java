/*
 * Exposes an in-memory list of row maps as an ODA result set: each map is one row, keyed by column
 * name, and the metadata supplies those names. Index-based getters turn the index into a name
 * through the metadata and delegate to the name-based getter, which reads row currentRowId - 1.
 * The cursor starts before the first row, so next must be called before any getter. Each getter
 * records in lastWasNull whether the cell was absent or null, and wasNull reports that for the
 * most recent read.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.datatools.connectivity.oda.IBlob;
import org.eclipse.datatools.connectivity.oda.IClob;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 *  The ListMapBasedResultSet uses a list of Maps where the map entries are
 *  named associated with the columns.
 */

public class ListMapBasedResultSet implements IResultSet
{
    /**
     * Upper bound for next. It starts as the list size, and setMaxRows can change it without any
     * check against the size.
     */
    private int maxRows;
    /**
     * 1-based position of the current row; 0 means before the first row, which is also where close
     * puts it.
     */
    private int currentRowId;
    private final IResultSetMetaData metaData;
    /**
     * Column name to 1-based index, filled once in the constructor for findColumn; a repeated
     * column name keeps the last index.
     */
    private final Map<String, Integer> columnIndices = new HashMap<>();
    private final List<Map> results;
    /**
     * Set by every typed getter that reads a cell, so it only describes the latest read.
     */
    private boolean lastWasNull;

    public ListMapBasedResultSet( IResultSetMetaData md,
                                  List<Map> results ) throws OdaException
    {
        metaData = md;
        this.results = results;
        // Defaults the bound to the list size, so next walks every map exactly once.
        setMaxRows(this.results.size());
        for (int i = 1; i <= md.getColumnCount(); i++)
        {
            columnIndices.put( md.getColumnName( i ), i);
        }
    }

    public IResultSetMetaData getMetaData() throws OdaException
    {
        return metaData;
    }

    public void setMaxRows(int max) throws OdaException
    {
        maxRows = max;
    }

    protected int getMaxRows()
    {
        return maxRows;
    }

    public boolean next() throws OdaException
    {
        // With 3 rows, successive calls move the cursor to 1, 2 and 3 and return true; the fourth
        // returns false and leaves the cursor at 3.
        if (currentRowId < getMaxRows())
        {
            currentRowId++;
            return true;
        }
        // No more data
        return false;
    }

    public void close() throws OdaException
    {
        // Only rewinds the cursor to before the first row; the row list and metadata are kept, so
        // next can walk the rows again.
        currentRowId = 0;
    }

    public int getRow() throws OdaException
    {
        return currentRowId;
    }

    public String getString(int index) throws OdaException
    {
        // The index is turned into a column name through the metadata, so a name missing from the
        // row map reads as null.
        return getString(metaData.getColumnName(index));
    }

    public String getString(String columnName) throws OdaException
    {
        // Cursor 1 reads list element 0. A missing or null cell gives an empty string with wasNull
        // true, and a non-String value throws ClassCastException.
        Map curRow = results.get(currentRowId-1);
        Object result = curRow.get(columnName);
        lastWasNull = (result == null);
        if (result == null)
        {
            return "";
        }
        return (String)result;
    }

    public int getInt(int index) throws OdaException
    {
        return getInt(metaData.getColumnName(index));
    }

    public int getInt(String columnName) throws OdaException
    {
        Map curRow = results.get(currentRowId-1);
        // Any Number is accepted and narrowed by intValue, so 3.9 reads as 3; a null cell gives 0
        // with wasNull true.
        lastWasNull = (curRow.get(columnName) == null);
        if (curRow.get(columnName) == null)
        {
            return 0;
        }
        return ((Number)curRow.get(columnName)).intValue();
    }

    public double getDouble(int index) throws OdaException
    {
        return getDouble(metaData.getColumnName(index));
    }

    public double getDouble(String columnName) throws OdaException
    {
        Map curRow = results.get(currentRowId-1);
        // Any Number is widened by doubleValue; a null cell gives 0.0 with wasNull true.
        lastWasNull = (curRow.get(columnName) == null);
        if (curRow.get(columnName) == null)
        {
            return 0.0;
        }
        return ((Number)curRow.get(columnName)).doubleValue();
    }

    public BigDecimal getBigDecimal(int index) throws OdaException
    {
        return getBigDecimal(metaData.getColumnName(index));
    }

    public BigDecimal getBigDecimal(String columnName) throws OdaException
    {
        //TODO: Implement this
        throw new UnsupportedOperationException();
    }

    public Date getDate(int index) throws OdaException
    {
        return getDate(metaData.getColumnName(index));
    }

    public Date getDate(String columnName) throws OdaException
    {
        Map curRow = results.get(currentRowId-1);
        lastWasNull = (curRow.get(columnName) == null);
        if (curRow.get(columnName) == null)
        {
            // A null date, time or timestamp reads as null.
            return null;
        }
        // The cell must be a java.util.Date. Its millisecond value goes into a new java.sql.Date,
        // so callers get a new object rather than the one held in the map.
        return new Date(((java.util.Date)curRow.get(columnName)).getTime());
    }

    public Time getTime(int index) throws OdaException
    {
        return getTime(metaData.getColumnName(index));
    }

    public Time getTime(String columnName) throws OdaException
    {
        Map curRow = results.get(currentRowId-1);
        lastWasNull = (curRow.get(columnName) == null);
        if (curRow.get(columnName) == null)
        {
            return null;
        }
        // Built from the same millisecond value as getDate, so a Date cell can be read through any
        // of the date, time or timestamp getters.
        return new Time(((java.util.Date)curRow.get(columnName)).getTime());
    }

    public Timestamp getTimestamp(int index) throws OdaException
    {
        return getTimestamp(metaData.getColumnName(index));
    }

    public Timestamp getTimestamp(String columnName) throws OdaException
    {
        Map curRow = results.get(currentRowId-1);
        lastWasNull = (curRow.get(columnName) == null);
        if (curRow.get(columnName) == null)
        {
            return null;
        }
        return new Timestamp(((java.util.Date)curRow.get(columnName)).getTime());
    }

    public IBlob getBlob(int index) throws OdaException
    {
        return getBlob(metaData.getColumnName(index));
    }

    public IBlob getBlob(String columnName) throws OdaException
    {
        //TODO: Implement this
        throw new UnsupportedOperationException();
    }

    public IClob getClob(int index) throws OdaException
    {
        return getClob(metaData.getColumnName(index));
    }

    public IClob getClob(String columnName) throws OdaException
    {
        //TODO: Implement this
        throw new UnsupportedOperationException();
    }

    public boolean getBoolean(int index) throws OdaException
    {
        return getBoolean(metaData.getColumnName(index));
    }
    public boolean getBoolean(String columnName) throws OdaException
    {
        Map curRow = results.get(currentRowId-1);
        Object value = curRow.get(columnName);
        lastWasNull = (value == null);
        // A null cell reads as false with wasNull true; a non-Boolean value throws
        // ClassCastException.
        return value != null && (Boolean)value;
    }


    public boolean wasNull() throws OdaException
    {
        return lastWasNull;
    }

    public int findColumn( String columnName ) throws OdaException
    {
       // An unknown name makes the map return null, so unboxing throws NullPointerException rather
       // than OdaException.
       return (columnIndices.get( columnName )).intValue();
    }

    /**
     * Not supported by this driver (newer ODA API): cells are read through the typed getters.
     */
    public Object getObject(int index) throws OdaException
    {
        throw new UnsupportedOperationException();
    }

    public Object getObject(String columnName) throws OdaException
    {
        throw new UnsupportedOperationException();
    }
}
