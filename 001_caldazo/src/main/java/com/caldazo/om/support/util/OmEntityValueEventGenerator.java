package com.caldazo.om.support.util;

import com.caldazo.om.events.Event;

import java.io.PrintStream;

/**
 * OM entity event generator class. This object is to be used to generate an OM entity attribute value notification event
 * Usually, when an OM attribute value changes, OM triggers an {@link Event event} with a specific status and value
 * pair which depend upon the type of the entity attribute which has been changed.
 * 
 * For example, for an OM TEL counter, the OM event details will give the value of the counter and a more explicit
 * description of it. OM will not tell you that the value returned is actually an integer counter because protocol
 * independence is an OM major concern.
 * 
 */
public interface OmEntityValueEventGenerator
{
	/**
	 * generate an OM event 
	 * @param attributeName - name of the modified Attribute
	 * @param attributeValue - new value of Attribute
	 * @param maxEventRate - maximum event rate
	 * @param printStream - the stream to which all relevant debug information should be printed to
	 * @return event - the event to be sent to OM
	 */
	public Event generateEntityValueEvent(String attributeName, String attributeValue, int maxEventRate, PrintStream printStream);
}
