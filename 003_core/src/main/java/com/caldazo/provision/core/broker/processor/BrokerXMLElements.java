/*
 * Names the requests element, its dependencies attribute and that attribute's two order values,
 * shared by the parser.
 */
package com.caldazo.provision.core.broker.processor;

public interface BrokerXMLElements {

	public static final String REQUESTS_ELEMENT = "requests";

	public static final String DEPENDENCIES = "dependencies";
	
	public static final String FORWARD = "forward";
	public static final String REVERSE = "reverse";
	
}
