/*
 * A minimal ODA connection that keeps only an open/closed flag. open sets the flag and ignores the
 * properties, close clears it, and isOpen reports it. Each call to getMetaData or newQuery builds
 * a new object bound to this connection, whatever data set type is passed, while commit and
 * rollback do nothing.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

import com.ibm.icu.util.ULocale;

import java.util.Properties;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDataSetMetaData;
import org.eclipse.datatools.connectivity.oda.IQuery;
import org.eclipse.datatools.connectivity.oda.OdaException;

public class Connection implements IConnection
{
    private boolean isOpen = false;

    public void open( Properties props ) throws OdaException
    {
        isOpen = true;
    }

    public void setAppContext( Object ctx ) throws OdaException {}

    public void close() throws OdaException
    {
        isOpen = false;
    }

    public boolean isOpen() throws OdaException
    {
        return isOpen;
    }

    public IDataSetMetaData getMetaData(String dataSetType) throws OdaException
    {
        return new DataSetMetaData(this);
    }

    public IQuery newQuery( String dataSetType ) throws OdaException
    {
        return new KQIHistoryQuery(this);
    }

    public int getMaxQueries() throws OdaException
    {
        // Zero is returned whatever the state, and ODA reads 0 as no stated limit on active
        // queries.
        return 0;
    }

    public void commit() throws OdaException {}

    public void rollback() throws OdaException {}

    /**
     * Not supported: the driver has no locale-dependent behaviour to set.
     */
    public void setLocale( ULocale locale ) throws OdaException
    {
        throw new UnsupportedOperationException();
    }
}
