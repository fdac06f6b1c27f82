/*
 * Reports the data source's capabilities to an ODA consumer for one Connection. Its version string
 * is built from the major and minor version methods; the remaining methods return fixed values: no
 * browsable objects, no multiple or named result sets, named input parameters but no output
 * parameters, and no sorting.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDataSetMetaData;
import org.eclipse.datatools.connectivity.oda.IResultSet;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * Data source metadata of a Connection: one result set per query, named input parameters only,
 * no sorting.
 */
public class DataSetMetaData implements IDataSetMetaData
{
    /**
     * The connection is held only to be returned by getConnection.
     */
    private final Connection connection;

    public DataSetMetaData( Connection connection )
    {
        this.connection = connection;
    }

    public IConnection getConnection() throws OdaException
    {
        return connection;
    }

    /**
     * The data source has no browsable objects.
     */
    public IResultSet getDataSourceObjects( String catalog, String schema, String object,
                                            String version ) throws OdaException
    {
        // An unchecked exception rather than OdaException, so callers that catch only OdaException
        // will not stop it.
        throw new UnsupportedOperationException();
    }

    public int getDataSourceMajorVersion() throws OdaException
    {
        return 1;
    }

    public int getDataSourceMinorVersion() throws OdaException
    {
        return 0;
    }

    public String getDataSourceProductName() throws OdaException
    {
        return "KQI history";
    }

    public String getDataSourceProductVersion() throws OdaException
    {
        // Built from the two methods above, giving "1.0"; changing either version changes this
        // string.
        return getDataSourceMajorVersion() + "." + getDataSourceMinorVersion();
    }

    public int getSQLStateType() throws OdaException
    {
        // Error states follow the SQL99 convention.
        return IDataSetMetaData.sqlStateSQL99;
    }

    /**
     * One query yields a single result set that cannot be named, so a consumer never asks for a
     * second or named result.
     */
    public boolean supportsMultipleResultSets() throws OdaException
    {
        return false;
    }

    public boolean supportsMultipleOpenResults() throws OdaException
    {
        return false;
    }

    public boolean supportsNamedResultSets() throws OdaException
    {
        return false;
    }

    /**
     * Parameters may be bound by name and passed in only; nothing is returned through parameters.
     */
    public boolean supportsNamedParameters() throws OdaException
    {
        return true;
    }

    public boolean supportsInParameters() throws OdaException
    {
        return true;
    }

    public boolean supportsOutParameters() throws OdaException
    {
        return false;
    }

    public int getSortMode()
    {
        // No sort order is promised for result rows.
        return IDataSetMetaData.sortModeNone;
    }
}
