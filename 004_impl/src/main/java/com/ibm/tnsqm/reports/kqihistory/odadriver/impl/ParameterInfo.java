package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

/**
 * Name and Java type name of one query parameter or result column.
 */
public class ParameterInfo
{
    private final String name;
    private final String type;

    public ParameterInfo( String name, String type )
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }
}
