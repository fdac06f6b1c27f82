package com.caldazo.provision.core;

/**
 * Exception type to be thrown when an object is not found.
 * <p>
 * </p>
 * <dl>
 * <dt><b>Responsibilities:</b></dt>
 * <dd><ul>
 * <li>To provide a means to be notified that the object is not found.</li>
 * </ul></dd>
 * </dl>
 */
public class ObjectNotFoundException extends java.lang.Exception
{

    /**
     * <dl>
     * <dt><b>Purpose:</b></dt>
     * <dd>Default constructor.</dd>
     * <dt><b>Pre-conditions:</b></dt>
     * <dd>None.</dd>
     * <dt><b>Post-conditions:</b></dt>
     * <dd>An ObjectNotFoundException is instantiated with no details.</dd>
     * </dl>
     */
    public ObjectNotFoundException()
    {
        // No message is set, so getMessage() returns null.
        super();
        return;
    }

    /**
     * <dl>
     * <dt><b>Purpose:</b></dt>
     * <dd>Constructor taking the details of the not found object.</dd>
     * <dt><b>Pre-conditions:</b></dt>
     * <dd>None.</dd>
     * <dt><b>Post-conditions:</b></dt>
     * <dd>An ObjectNotFoundException is instantiated with details.</dd>
     * </dl>
     *
     * @param s
     *            The details of the not found object.
     */
    public ObjectNotFoundException(String s)
    {
        // The details become the message returned by getMessage().
        super(s);
        return;
    }

    /**
     * <dl>
     * <dt><b>Purpose:</b></dt>
     * <dd>Constructor to be used to wrap an encountered Exception.</dd>
     * <dt><b>Pre-conditions:</b></dt>
     * <dd>None.</dd>
     * <dt><b>Post-conditions:</b></dt>
     * <dd>An ObjectNotFoundException is instantiated with encountered Exception details.</dd>
     * </dl>
     *
     * @param exception
     *            The encountered Exception.
     */
    public ObjectNotFoundException(Exception exception)
    {
        // The wrapped exception becomes the cause, and the message defaults to the cause's
        // toString(); a null exception leaves both null.
        super(exception);

        return;
    }
}
