package com.caldazo.om.common.marshal;

/**
 * Marker interface for objects that can be marshalled.
 */
public interface Marshallable { }
