/*
 * Describes result columns from a list of ParameterInfo, each holding a name and a type name. The
 * numeric type is derived from the type name through TypeMapper, the label is the name, and
 * display length, precision and scale are all -1.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util.TypeMapper;

import java.util.List;

import org.eclipse.datatools.connectivity.oda.IResultSetMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * The ListBasedResultSetMetaData describes the result columns from a list of ParameterInfo.
 * Column indices are 1-based; index 1 maps to columns.get(0).
 */
public class ListBasedResultSetMetaData implements IResultSetMetaData
{
    /**
     * The given list is stored as is, so later changes to it change the columns reported.
     */
    private final List<ParameterInfo> columns;

    public ListBasedResultSetMetaData( List<ParameterInfo> columns )
    {
        this.columns = columns;
    }

    @Override
    public int getColumnCount() throws OdaException
    {
        return columns.size();
    }

    @Override
    public String getColumnName( int index ) throws OdaException
    {
        // Index 1 reads element 0; index 0 or one above the column count fails in List.get with
        // IndexOutOfBoundsException.
        return columns.get( index - 1 ).getName();
    }

    @Override
    public String getColumnLabel( int index ) throws OdaException
    {
        return getColumnName( index );
    }

    @Override
    public int getColumnType( int index ) throws OdaException
    {
        // A column typed "Integer", for example, gets whatever code TypeMapper maps that name to,
        // so name and code stay consistent.
        return TypeMapper.typeNameToInt( getColumnTypeName( index ) );
    }

    @Override
    public String getColumnTypeName( int index ) throws OdaException
    {
        return columns.get( index - 1 ).getType();
    }

    @Override
    public int getColumnDisplayLength( int index ) throws OdaException
    {
        // -1 reports the value as unknown to the consumer; precision and scale below do the same.
        return -1;
    }

    @Override
    public int getPrecision( int index ) throws OdaException
    {
        return -1;
    }

    @Override
    public int getScale( int index ) throws OdaException
    {
        return -1;
    }

    @Override
    public int isNullable( int index ) throws OdaException
    {
        // Nullability is never tracked, so every column reports it as unknown.
        return IResultSetMetaData.columnNullableUnknown;
    }
}
