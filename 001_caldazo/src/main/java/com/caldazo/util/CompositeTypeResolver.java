package com.caldazo.util;

/**
 * A value made of named components, read and written by database field name.
 */
public interface CompositeTypeResolver {

	Object getComponentValue(String dbFieldName);

	void setComponentValue(String dbFieldName, Object value);
}
