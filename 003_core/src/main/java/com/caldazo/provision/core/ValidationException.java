/*
 * Checked exception for validation failures. Two of its constructors prefix the message with the
 * path of the validated file.
 */
package com.caldazo.provision.core;

public class ValidationException extends Exception
{
    private static String getFormattedMessage(String validatedFilePath, String message)
    {
        // String.valueOf turns a null path into "null". A path "a.xml" with message "bad" gives
        // "a.xml: bad".
        StringBuffer fm = new StringBuffer(String.valueOf(validatedFilePath));
        fm.append(": ");
        fm.append(message);
        return fm.toString();
    }

    public ValidationException(String message)
    {
        super(message);
        return;
    }

    public ValidationException(String validatedFilePath, String message)
    {
        super(getFormattedMessage(validatedFilePath, message));
        return;
    }

    public ValidationException(String validatedFilePath, Exception e)
    {
        // Uses the cause's message text after the path prefix and keeps the cause chained.
        super(getFormattedMessage(validatedFilePath, e.getMessage()), e);
        return;
    }

    public ValidationException(Exception e)
    {
        super(e);
        return;
    }
}
