/*
 * Holds a required error category and an optional exception. Subclasses can replace either one
 * through the protected setters.
 */
package com.caldazo.provision.core.agent;

public class ServiceError
{
    protected Exception exception = null;
    protected String    category  = null;

    public ServiceError(String category)
    {
        setCategory(category);
    }

    public ServiceError(String category, Exception exception)
    {
        setCategory(category);
        setException(exception);
    }

    public String getCategory()
    {
        return category;
    }

    protected void setCategory(String category)
    {
        // Both constructors call this check first, so every instance has a non-empty category. A
        // null or empty category raises IllegalArgumentException.
        if ((category == null) || (category.length() == 0))
        {
            throw new IllegalArgumentException();
        }

        this.category = category;

        return;
    }

    public Exception getException()
    {
        return exception;
    }

    protected void setException(Exception exception)
    {
        this.exception = exception;
    }

}
