/*
 * Checked exception whose constructors pass no detail, a message or a wrapped cause to Exception.
 */
package com.caldazo.provision.core;

public class ProvisionException extends java.lang.Exception
{
    public ProvisionException()
    {
        super();
        return;
    }

    public ProvisionException(String s)
    {
        super(s);
        return;
    }

    public ProvisionException(Exception e)
    {
        super(e);
        return;
    }

}
