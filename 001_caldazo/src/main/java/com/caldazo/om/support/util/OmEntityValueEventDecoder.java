package com.caldazo.om.support.util;

import com.caldazo.om.events.Event;

import java.io.PrintStream;

/**
 * OM entity event decoder class. This object is to be used to decode an OM entity attribute value notification event
 * Usually, when an OM attribute value changes, OM triggers an {@link Event event} with a specific status and value
 * pair which depend upon the type of the entity attribute which has been changed.
 * 
 * For example, for an OM TEL counter, the OM event details will give the value of the counter and a more explicit
 * description of it. OM will not tell you that the value returned is actually an integer counter because protocol
 * independence is an OM major concern.
 * 
 */
public interface OmEntityValueEventDecoder
{
	/**
	 * decode an OM event 
	 * @param printStream - the stream to which all relevant debug information should be printed to
	 * @param theEvent - the event received from OM
	 */
	public void decodeEvent(PrintStream printStream, Event theEvent);
}
