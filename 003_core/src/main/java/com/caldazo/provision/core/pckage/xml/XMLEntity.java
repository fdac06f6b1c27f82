/*
 * Immutable record of one entity from the package XML, holding its key, schema and style strings,
 * plus the element and attribute names XMLPackage reads them from.
 */
package com.caldazo.provision.core.pckage.xml;

class XMLEntity {
	
	static String ENTITY_EL_NAME = "entity";
	static String KEY_ATTR_NAME = "key";
	static String SCHEMA_ATTR_NAME = "schema";
	static String STYLE_ATTR_NAME = "style";	
	
	private final String key;
	private final String schema;
	private final String style;	
	
	XMLEntity(String key, String schema, String style) {
		this.key = key;
		this.schema = schema;
		this.style = style;
	}
	
	String getKey() {
		return key;
	}	
	
	String getSchema() {
		return schema;
	}
	String getStyle() {
		return style;
	}
	
}
