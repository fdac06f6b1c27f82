/*
 * SAXException subclass that marks a stop requested through the broker. The parser catches it and
 * discards it instead of reporting an error.
 */
package com.caldazo.provision.core.xml;

import org.xml.sax.SAXException;

public class SAXTerminationException extends SAXException
{
  public SAXTerminationException (String message)
  {
    super (message);
  }
  
  public SAXTerminationException (Exception exception)
  {
    super (exception);
  }
  
  public SAXTerminationException (String message, Exception exception)
  {
    super (message, exception);
  }
}
