package com.caldazo.service.event.jms;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

/******************************************************************************
 * Interface: JMS Serializable
 *
 * Description: Allows object to construct a JMS message package
 * 
 *****************************************************************************/
public interface JMSSerializable
{
	/**************************************************************************
	 * Construct a JMS bytes message package
	 **************************************************************************/
	public void toBytesMessage(BytesMessage msg) throws JMSException;
	
	/**************************************************************************
	 * Reads the JMS bytes message
	 **************************************************************************/
	public void fromBytesMessage(BytesMessage msg) throws JMSException;
}
