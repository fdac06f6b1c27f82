package com.caldazo.om.support.events;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads the serialized body of an event message, resolving only classes from the packages
 * that events and their entity values are made of.
 */
public class EventPayloadInputStream extends ObjectInputStream
{
	public EventPayloadInputStream(InputStream in) throws IOException
	{
		super(in);
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
	{
		if (!isPermittedClass(desc.getName()))
		{
			throw new InvalidClassException(desc.getName(), "Class not permitted in event payload");
		}
		return super.resolveClass(desc);
	}

	private static boolean isPermittedClass(String name)
	{
		int i = 0;
		while (i < name.length() && name.charAt(i) == '[')
		{
			i++;
		}
		if (i > 0)
		{
			if (name.charAt(i) != 'L')
			{
				return true;
			}
			name = name.substring(i + 1, name.length() - 1);
		}
		return name.startsWith("java.lang.") || name.startsWith("java.util.") || name.startsWith("java.math.")
				|| name.startsWith("java.sql.") || name.startsWith("com.caldazo.");
	}
}
