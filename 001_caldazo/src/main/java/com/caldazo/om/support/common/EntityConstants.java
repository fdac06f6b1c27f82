package com.caldazo.om.support.common;

/**
 * Defines common constants and variables.
 * 
 */
public interface EntityConstants {
	/**
	 * Maximum length of a string-marshalled attribute value.
	 */
	int STRING_MARSHAL_MAX = 4000;
		
	/**
	 * Used for identifying an implied entity key from within an attribute name. 
	 * Note, Current implementation provides backwards compatibility with the manner in which the procedural layer passes attribute info.
	 */
	String FOREIGN_KEY = "_FK";
	
	
}
