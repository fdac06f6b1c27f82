package com.caldazo.jms;

/**
 * A JMS connection, session, publisher or subscriber could not be set up.
 */
public class JMSConnectionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public JMSConnectionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
