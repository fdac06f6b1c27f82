/*
 * Declares a fluent chain for building a filter: each step returns a builder to carry on with, and
 * end() hands back the finished filter expression.
 */
package com.caldazo.persist.filter;

/**
 * Builds a filter: filter().field(name).equal(value).and().field(..)...end().
 */
public interface FilterBuilder {

    /**
     * Starts a new filter.
     */
    public FilterBuilder filter() throws FilterException;

    public FilterBuilder field(String name) throws FilterException;

    public FilterBuilder equal(Object value) throws FilterException;

    public FilterBuilder and() throws FilterException;

    public FilterExpression end() throws FilterException;
}
