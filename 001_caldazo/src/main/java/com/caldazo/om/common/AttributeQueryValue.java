package com.caldazo.om.common;

/**
 * A generic filter for searching for entities whose criteria
 * are accessed as attributes through <code>AttributeAccess</code>.
 */
public interface AttributeQueryValue extends QueryValue, AttributeAccess { }
