package com.caldazo.service.event;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.om.support.events.EventPayloadInputStream;
import com.caldazo.service.event.jms.JMSSerializable;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.transfer.EntityValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

/**
 *  The GenericSessionEvent is the base class for session events that are
 *  converted to and from a JMS BytesMessage.
 *  
 *  The event type and the entity value (if any) are written by
 *  toBytesMessage and read back by fromBytesMessage.
 */
public abstract class GenericSessionEvent implements SessionEvent, JMSSerializable{
	private int 				eventType		= 0;
	private transient EntityValue entityValue 	= null;
    
    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

	/**
	 * The entity value carried by this event.
	 * @param entityValue
	 */
	public void setEntityValue(EntityValue entityValue) {
        this.entityValue = entityValue;
    }
    
    public EntityValue getEntityValue(){
        return entityValue;
    }
	

	/**
	 * Writes the event type followed by the entity value.
	 * @param bytesMessage the message in which the state is to be transmitted.
	 * @throws JMSException
	 */
    public void toBytesMessage(BytesMessage bytesMessage) throws JMSException {
		bytesMessage.writeInt(getEventType());
        writeEntityValue(bytesMessage,entityValue);
	}

    /**
     * This method translates an entityValue to a bytes message
     * @param bytesMessage - the wireSafe format of the subclass entityValue
     * @param entityValue - the data
     * @throws JMSException
     */
    private void writeEntityValue(BytesMessage bytesMessage,EntityValue entityValue) throws JMSException {
        if (entityValue == null){
            bytesMessage.writeInt(0);
            return;
        }
        try {
            bytesMessage.writeInt(1);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutput out = new ObjectOutputStream(byteOut);
            entityValue.writeExternal(out);
            out.flush();
            bytesMessage.writeUTF(entityValue.getClass().getName());
            byte[] bytes = byteOut.toByteArray(); 
            bytesMessage.writeInt(bytes.length);
            bytesMessage.writeBytes(bytes);
            out.close();
            byteOut.close();
        }catch(Exception e){
            LoggingManager.getLogger(getClass()).error(e);
            throw new JMSException(e.toString());
        }
    }

    public void fromBytesMessage(BytesMessage bytesMessage) throws JMSException {
		setEventType(bytesMessage.readInt());
        entityValue = readEntityValue(bytesMessage);
	}
    
    
    /**
     * This method translates a bytesMessage to an entityValue
     * @param bytesMessage - the wireSafe format of the subclass entityValue
     * @return the subclass entityValue object
     * @throws JMSException
     */
    private EntityValue readEntityValue(BytesMessage bytesMessage) throws JMSException {
        if (bytesMessage.readInt() == 0){
            return null;
        }
		try {
            Class<? extends EntityValue> valueClass = Class.forName(bytesMessage.readUTF(), false,
                    GenericSessionEvent.class.getClassLoader()).asSubclass(EntityValue.class);
            EntityValue value = valueClass.newInstance();
            byte[] bytes = new byte[bytesMessage.readInt()];
            bytesMessage.readBytes(bytes,bytes.length);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            ObjectInput in = new EventPayloadInputStream(byteIn);
            value.readExternal(in);
            byteIn.close();
            in.close();
            return value;
		}catch(Exception e){
            LoggingManager.getLogger(getClass()).error(e);
			throw new JMSException(e.getMessage());
		}
    }
}
