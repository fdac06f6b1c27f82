package com.caldazo.om.support.events;

import com.caldazo.om.common.EntityValue;
import com.caldazo.om.events.Event;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * This class represents an event that has occured in the network. The
 * event contains: <p>
 * <ul>
 * <li>the type of event that has occured
 * <li>the time of the event
 * <li>the entity value associated with the event
 * <li>the logical name of the server that created the event
 * </ul>
 */
public class EventImpl 
   implements Event, Externalizable
{
   protected Date time = null;
   protected String type = null;
   protected String serverDN = null;
   protected EntityValue entityValue = null;
   
   private static final long serialVersionUID = 1558472739275929855L;
   

   /**
    * Public constructor.
    */
   public EventImpl()
   {
      // Externalizable deserialisation needs this public no-argument constructor; readExternal
      // then fills the fields.
      super();
   }


   /**
    * Create a clone of an event.
    *
    * @return Object a clone of an event.
    * @see java.lang.Object#clone()
    */
   public Object clone()
   {
      // All fields are copied directly, so a field that is null here stays null in the clone.
      EventImpl event = new EventImpl();

      event.time = time;
      event.type = type;
      event.serverDN = serverDN;
      event.entityValue = entityValue;

      return event;
   } // clone


   /**
    * Obtain the type of event that has occurred.
    *
    * @return String the type of event.
    * @see com.caldazo.om.events.Event#getEventType()
    */
   public String getEventType()
   {
      return type;
   } // getEventType


   /**
    * Set the event type.
    *
    * @param type the event type.
    * @throws OMIllegalArgumentException type is null.
    */
   public void setEventType(String type) throws OMIllegalArgumentException
   {
      // The setters reject null, so a field is null only by default or after readExternal.
      if (null == type)
         throw new OMIllegalArgumentException ("A valid Event Type must be specified.");

      this.type = type;
   } // setEventType


   /**
    * Obtain the EntityValue associated with this event.
    *
    * @return EntityValue the entity that this event is associated with.
    * @throws OMIllegalStateException the event is not associated with an EntityValue.
    * @see com.caldazo.om.common.EntityValue
    */
   public EntityValue getEntityValue() throws OMIllegalStateException
   {
      // Unlike the other getters, this one throws instead of returning null.
      if (null == entityValue)
         throw new OMIllegalStateException (
            "This event does not have an Entity Value associated with it.");

      return entityValue;
   } // getEntityValue


   /**
    * Set the EntityValue associated with the event.
    *
    * @param entityValue the EntityValue associated with the event.
    * @throws OMIllegalArgumentException entityValue is null.
    */
   public void setEntityValue (EntityValue entityValue)
            throws OMIllegalStateException, OMIllegalArgumentException
   {
      if (null == entityValue)
         throw new OMIllegalArgumentException ("A valid Entity Value must be supplied.");

      this.entityValue = entityValue;
   } // setEntityValue


   /**
    * Obtain the Date at which the event has occured.
    *
    * @return Date the date at which the event has occured.
    * @see com.caldazo.om.events.Event#getEventTime()
    */
   public Date getEventTime()
   {
      return time;
   } // getEventTime


   /**
    * Set the date at which the event occured.
    *
    * @param time the date at which the event occured.
    * @throws OMIllegalArgumentException time is null.
    */
   public void setEventTime(Date time) throws OMIllegalArgumentException
   {
      if (null == time)
         throw new OMIllegalArgumentException ("A valid time must be specified.");

      this.time = time;
   } // setEventTime


   public String getServerDN()
   {
      return serverDN;
   }


   public void setServerDN (String serverDN)
      throws OMIllegalArgumentException
   {
      if (null == serverDN)
         throw new OMIllegalArgumentException ("A valid Server DN must be specified.");

      this.serverDN = serverDN;
   }


   /*
    * (non-Javadoc)
    *
    * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
    */
   public void writeExternal(ObjectOutput out) throws IOException
   {
      // A null time is written as -1 and read back as null. writeUTF throws NullPointerException
      // on null, so type and server DN must be set before writing.
      out.writeLong(time == null ? -1 : time.getTime());
      out.writeUTF(type);
      out.writeUTF(serverDN);
      out.writeObject(entityValue);
   }


   /*
    * (non-Javadoc)
    *
    * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      // Fields must be read in the order writeExternal writes them: time, type, server DN, entity
      // value.
      long t = in.readLong();
      time = (t == -1) ? null : new Date(t);

      type = in.readUTF();
      serverDN = in.readUTF();
      entityValue = (EntityValue) in.readObject();
   }
}
