/*
 * Receives SAX events and passes each start and end tag to the element the broker holds under the
 * tag's qualified name, or else under its local name. Tags that match neither name are skipped.
 * Character data goes into one buffer that is cleared only when a matched start tag is handled,
 * and its trimmed contents go to handleEnd. Any exception from a callback is logged with the
 * locator's line number and rethrown as a SAXParseException.
 */
package com.caldazo.provision.core.xml;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ProvisioningSAXHandler extends DefaultHandler
{
  protected ProvisioningSAXBroker broker = null;
  protected StringBuffer          attribute = null;
  protected Locator               locator = null;
  
  public ProvisioningSAXHandler (ProvisioningSAXBroker broker)
  {
    setProvisioningSAXBroker (broker);
    attribute = new StringBuffer ();
  }
  
  public ProvisioningSAXBroker getProvisioningSAXBroker ()
  {
    return (broker);
  }
  
  public void setProvisioningSAXBroker (ProvisioningSAXBroker broker)
  {
    if (broker == null)
    {
      CTLogger logger = LoggingManager.getLogger 
                                     (getClass ());
      throw (new IllegalArgumentException (logger.error (44)));
    }
    
    this.broker = broker;
  }
  
  public void startElement (String uri, String localName, 
                            String qName, 
                            Attributes attributes) throws SAXException
  {
    // This check sits before the try, so the termination signal is neither logged nor wrapped in a
    // SAXParseException, and it reaches the parser's own catch for it.
    if (broker.isTerminated ())
    {
      throw (new SAXTerminationException ("The broker has been terminated"));
    }
    
    try
    {
      // With namespace awareness, a prefixed tag such as p:item has qName p:item and localName
      // item, so an element registered as p:item wins over one registered as item.
      ProvisioningSAXElement element = 
        broker.findProvisioningSAXElement (qName);
      
      if (element == null)
      {
        element = broker.findProvisioningSAXElement (localName);
        if (element == null)
        {
          return;
        }
      }
      
      element.handleStart (broker, attributes);
      // The buffer is cleared after handleStart, so text read before this tag never reaches its
      // end handler. Nothing clears it at end tags, so for <a><b>x</b></a> with both tags
      // registered, the end of b and the end of a each receive "x".
      attribute.delete (0, attribute.length ());
    }
    catch (Exception exception)
    {
      CTLogger logger = LoggingManager.getLogger (getClass ());
      Object[] arg = {new Integer (locator.getLineNumber ()), 
                      exception.getMessage ()};
      logger.error (45, arg, exception);
      throw (new SAXParseException (exception.getMessage (), locator));
    }
  }
  
  public void endElement (String uri, String localName, 
                          String qName) throws SAXException
  {
    if (broker.isTerminated ())
    {
      throw (new SAXTerminationException ("The broker has been terminated"));
    }
    
    try
    {
      ProvisioningSAXElement element = 
        broker.findProvisioningSAXElement (qName);
      
      if (element == null)
      {
        element = broker.findProvisioningSAXElement (localName);
        if (element == null)
        {
          return;
        }
      }
    
      element.handleEnd (broker, attribute.toString ().trim ());
    }
    catch (Exception exception)
    {
      CTLogger logger = LoggingManager.getLogger (getClass ());
      Object[] arg = {new Integer (locator.getLineNumber ()), 
                      exception.getMessage ()};
      logger.error (45, arg, exception);
      throw (new SAXParseException (exception.getMessage (), locator));
    }
  }
  
  public void characters (char ch[], int start, int length) 
                        throws SAXException
  {
    attribute.append (ch, start, length);
  }
  
  public void setDocumentLocator (Locator locator)
  {
    this.locator = locator;
  }
  
  public void endDocument () throws SAXException
  {
    locator = null;
  }
}
