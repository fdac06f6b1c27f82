package com.caldazo.om.support.events;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

/**
 * Reads the serialized body of an event message, resolving only classes from the packages
 * that events and their entity values are made of.
 */
public class EventPayloadInputStream extends ObjectInputStream
{
	/** Filter patterns of the packages that events and entity values are made of. */
	public static final String VALUE_PACKAGES = "java.lang.**;java.util.**;java.math.**;java.sql.**;com.caldazo.**";

	public EventPayloadInputStream(InputStream in) throws IOException
	{
		super(in);
		setObjectInputFilter(ObjectInputFilter.Config.createFilter(VALUE_PACKAGES + ";!*"));
	}
}
