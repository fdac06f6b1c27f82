/*
 * Checked exception under ProvisionException, so handlers for ProvisionException also catch it.
 */
package com.caldazo.provision.core;

public class ProcessingException extends ProvisionException
{
    public ProcessingException()
    {
        super();
        return;
    }

    public ProcessingException(String s)
    {
        super(s);
        return;
    }

    public ProcessingException(Exception e)
    {
        super(e);
        return;
    }
}
