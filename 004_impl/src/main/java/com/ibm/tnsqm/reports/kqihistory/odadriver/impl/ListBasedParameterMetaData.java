/*
 * Describes query parameters from a caller-supplied list of ParameterInfo entries, kept as the
 * reference passed in. ODA parameter indexes are 1-based, so each lookup reads list element param
 * - 1. The numeric type is derived from the type name through TypeMapper. Every parameter reports
 * input mode, unknown nullability and -1 precision and scale, whatever the index.
 */
package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util.TypeMapper;

import java.util.List;

import org.eclipse.datatools.connectivity.oda.IParameterMetaData;
import org.eclipse.datatools.connectivity.oda.OdaException;

/**
 * The ListBasedParameterMetaData is used to capture the list of parameters
 */
public class ListBasedParameterMetaData implements IParameterMetaData
{
    private final List<ParameterInfo> params;

    /**
     * Trivial, unchecked constructor.
     */
    public ListBasedParameterMetaData( List<ParameterInfo> params)
    {
        this.params = params;
    }

    @Override
    public int getParameterCount() throws OdaException
    {
        return params.size();
    }

    @Override
    public int getParameterMode( int param ) throws OdaException
    {
        return IParameterMetaData.parameterModeIn;
    }

    @Override
    public String getParameterName( int param ) throws OdaException
    {
        // Index 1 reads list element 0. An index of 0 or one above the count makes List.get throw
        // IndexOutOfBoundsException rather than OdaException.
        return params.get( param - 1 ).getName();
    }

    @Override
    public int getParameterType( int param ) throws OdaException
    {
        // Goes through getParameterTypeName, so the same 1-based index rule and out-of-range
        // behaviour apply here.
        return TypeMapper.typeNameToInt(getParameterTypeName(param));
    }

    @Override
    public String getParameterTypeName( int param ) throws OdaException
    {
        return params.get( param - 1 ).getType();
    }

    @Override
    public int getPrecision(int param) throws OdaException
    {
        return -1;
    }

    @Override
    public int getScale( int param ) throws OdaException
    {
        return -1;
    }

    @Override
    public int isNullable(int param) throws OdaException
    {
        return IParameterMetaData.parameterNullableUnknown;
    }

}
