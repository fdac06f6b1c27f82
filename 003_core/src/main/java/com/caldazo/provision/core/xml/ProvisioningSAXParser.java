/*
 * Opens an XML source and parses it with a namespace-aware JAXP SAX parser. The source can be a
 * file: path, a classpath resource, a File or a stream. The handler passes tags to the elements
 * registered in the broker, and each parse call builds a new handler and parser factory. A failure
 * to open or parse surfaces as an Error wrapping the cause. A broker termination is the exception:
 * it ends the parse quietly.
 */
package com.caldazo.provision.core.xml;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.util.ResourceStreamLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ProvisioningSAXParser
{
  protected ProvisioningSAXHandler handler = null;
 
  public InputStream open (String file) 
  throws FileNotFoundException
  {
  
    if ((file == null) || (file.length () == 0))
    {
      CTLogger logger = LoggingManager.getLogger (getClass ());
      throw (new IllegalArgumentException (logger.error (47)));
    }
    
    InputStream stream = null;
   
    int offset = file.indexOf ("file:");
   
    // Only a prefix at the very start counts. "file:/tmp/a.xml" becomes the path "/tmp/a.xml" once
    // the five prefix characters are dropped. Any other string, including one with "file:" later
    // in it, is treated as a resource name.
    if (offset == 0)
    {
      String filename = file.substring (5);
   
      try
      {
        stream = new FileInputStream (filename);
      }
      catch (FileNotFoundException exception)
      {
        CTLogger logger = LoggingManager.getLogger 
                                       (getClass ());
        Object[] arg = {file};
        throw (new FileNotFoundException 
          (logger.error 
                     (46, arg)));
      }
      catch (Exception exception)
      {
        CTLogger logger = LoggingManager.getLogger 
                                       (getClass ());
        Object[] arg = {file, exception.getMessage ()};
        throw (new FileNotFoundException 
          (logger.error 
                     (48, arg, 
                      exception)));
      }
    }
    else
    {
      // Resource names are resolved through this class's class loader. A null stream from the
      // loader falls through to the not-found check below.
      ClassLoader loader = ProvisioningSAXParser.class.getClassLoader ();
      ResourceStreamLoader resourceStreamLoader = 
        new ResourceStreamLoader (loader);
      stream = resourceStreamLoader.getResourceAsStream 
                                             (file);
    }
    
    if (stream == null)
    {
      CTLogger logger = LoggingManager.getLogger 
                                     (getClass ());
      Object[] arg = {file};
      throw (new FileNotFoundException (logger.error (46, arg)));
    }
    
    return (stream);
  }

  public void parse (String filename, ProvisioningSAXBroker broker) 
  {
    InputStream stream = null;
    try
    {
      // If open throws, stream stays null, and close in the finally block returns early.
      stream = open (filename);
      parse (stream, broker);
    }
    catch (FileNotFoundException exception)
    {
      // A not-found file becomes an unchecked Error, so callers of this overload never handle a
      // checked exception.
      throw (new Error (exception));
    }
    finally
    {
      close (stream);
    }
  }
  
  public void parse (File file, ProvisioningSAXBroker broker) 
  {
    if (file == null)
    {
      CTLogger logger = LoggingManager.getLogger 
                                     (getClass ());
      throw (new IllegalArgumentException (logger.error (49)));
    }
    
    FileInputStream stream = null;
    try
    {
      stream = new FileInputStream (file);
      parse (stream, broker);
    }
    catch (FileNotFoundException exception)
    {
      throw (new Error (exception));
    }
    finally
    {
      close (stream);
    }
  }
  
  public void parse (InputStream stream, ProvisioningSAXBroker broker) 
  {
    if (stream == null)
    {
      CTLogger logger = LoggingManager.getLogger 
                                     (getClass ());
      throw (new IllegalArgumentException 
        (logger.error 
                   (50)));
    }
  
    try
    {
      ProvisioningSAXHandler handler = new ProvisioningSAXHandler (broker);
      SAXParserFactory factory = SAXParserFactory.newInstance ();
      
      if (! factory.isNamespaceAware ())
      {
        factory.setNamespaceAware (true);
      }
      
      // keep external entities out of the parsed document where supported
      try
      {
        // A factory that rejects either feature throws here, and the empty catch ignores it, so
        // parsing goes ahead without that setting.
        factory.setFeature 
          ("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature 
          ("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (Exception exception)
      {
      }
      
      SAXParser parser = factory.newSAXParser ();
      // The handler checks the broker's flag on every tag. A termination raised there is caught
      // below, and parse returns normally without reading the rest of the document.
      parser.parse (stream, handler);
    }
    catch (ParserConfigurationException exception)
    {
      throw (new Error (exception));
    }
    catch (IOException exception)
    {
      throw (new Error (exception));
    }
    catch (SAXTerminationException exception)
    {
    }
    catch (SAXException exception)
    {
      // A SAXParseException from a failing element callback ends up here. This catch must come
      // after the SAXTerminationException catch, because catching a subclass after its superclass
      // would not compile.
      throw (new Error (exception));
    }
  }

  public void close (InputStream stream)
  {
    if (stream == null)
    {
      return;
    }
    
    try
    {
      // Returns early on null and ignores an IOException from close, so a finally block may call
      // it with a stream that was never opened.
      stream.close ();
    }
    catch (IOException exception)
    {}
    
    stream = null;
  }  
}
