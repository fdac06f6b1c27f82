package com.ibm.tnsqm.reports.kqihistory.odadriver.impl;

/**
 * The different types of query supported by this driver
 */
public enum QueryType
{
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal() and values() order.
     */
    SLO_DETAIL, SLO_HISTORICAL
}
