package com.caldazo.om.events;

import com.caldazo.om.common.EntityValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.io.Serializable;
import java.util.Date;

/**
 * An event, mainly a data holder for an event type, an entity value,
 * an event time and a server DN.
 * <p>
 * This interface defines <i>only</i> value manipulation methods.
 */

public interface Event extends Serializable, Cloneable {

    /** Constant String key used to identify the Event Time.
     */	
    public static final String EVENTTIME = "EventTime";

    /** Returns a copy of this Event.  At the very least,
     * this clone() method <b>must</b> return a reference to
     * a real interface implementation with valid field values;
     * the fact that this method has not been defined as
     * throwing an exception <b>does not</b> mean that
     * implementations <b>must not</b> throw an exception
     * if there are no valid field values at the time
     * of calling.
     * @return <code>Object</code> version of this <code>Event</code>.
     */
    public Object clone();

    /** Gets the event type for this Event.
     * @return String type of event.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public String getEventType() throws OMIllegalStateException;

    /** Sets the event type of this Event.
     * @param eventType <code>String</code>.
     * @throws OMIllegalArgumentException invalid eventType.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void setEventType(String eventType) throws OMIllegalArgumentException, OMIllegalStateException;

    /** Gets the entity value part of this Event.
     * @return <code>EntityValue</code> for this event.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public EntityValue getEntityValue() throws OMIllegalStateException;

    /** Sets the entity value part of this Event.
     * @param v <code>EntityValue</code> for this event.
     * @throws OMIllegalArgumentException invalid EntityValue.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void setEntityValue(EntityValue v) throws OMIllegalStateException, OMIllegalArgumentException;
    
    /** Gets the time of the event.
     * @return <code>Date</code> time of the event.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public Date getEventTime() throws OMIllegalStateException;

    /** Sets the time of the event.
     * @param eventTime - <code>Date</code> time of the event.
     * @throws OMIllegalArgumentException invalid eventTime.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void setEventTime(Date eventTime) throws OMIllegalArgumentException, OMIllegalStateException;

    /**
     * Returns the server that this event is a part of.
     * @throws OMIllegalStateException in the case where an error has taken place.
     * @return <code>String</code>.
     */
    public String getServerDN() throws OMIllegalStateException;

    /**
     * Sets the server that this event is a part of.
     * @param serverDN <code>String</code>.
     * @throws OMIllegalArgumentException invalid serverDN.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void setServerDN(String serverDN) throws OMIllegalArgumentException, OMIllegalStateException;
    
}
