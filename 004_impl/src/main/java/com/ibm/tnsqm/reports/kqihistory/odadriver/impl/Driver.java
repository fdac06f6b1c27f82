package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

import org.eclipse.datatools.connectivity.oda.IConnection;
import org.eclipse.datatools.connectivity.oda.IDriver;
import org.eclipse.datatools.connectivity.oda.LogConfiguration;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * ODA driver of the KQI history data source. Its id is the one the plugin.xml declares and the
 * one TypeMapper reads the data type mappings from.
 */
public class Driver implements IDriver
{
    public static final String ODA_DATA_SOURCE_ID = "com.ibm.tnsqm.reports.kqihistory.odadriver";

    public IConnection getConnection( String dataSourceId ) throws OdaException
    {
        return new Connection();
    }

    public void setLogConfiguration( LogConfiguration logConfig ) throws OdaException {}

    /**
     * Under the ODA contract, 0 means there is no limit or the limit is unknown.
     */
    public int getMaxConnections() throws OdaException
    {
        return 0;
    }

    public void setAppContext( Object context ) throws OdaException {}
}
