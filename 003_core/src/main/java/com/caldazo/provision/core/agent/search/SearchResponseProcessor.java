package com.caldazo.provision.core.agent.search;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.xml.ProvisioningSAXBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXParser;

import java.io.File;

/**
 * SearchResponseProcessor is a facade to trigger the process on a search
 * response file.
 * 
 */
public class SearchResponseProcessor
{
  /** the search file to process */
  protected File searchFile = null;

  /**
   * Construct a new SearchResponseProcessor instance with the provided file.
   * 
   * @param file the search file the processing should act upon.
   * @throws java.lang.IllegalArgumentException if <b>file</b> is <b>null</b>.
   */
  public SearchResponseProcessor(File file)
  {
    super();

    // A null file is rejected here rather than at parse time.
    if (file == null)
    {
      CTLogger logger = LoggingManager.getLogger(getClass());

      throw new IllegalArgumentException(logger.error(63));
    }

    this.searchFile = file;
  }

  /**
   * Trigger the processing of the search file by passing the file and the
   * processor necessary to handle the file.
   * 
   * @param processor the parser broker listening to the parser for events.
   * @throws com.caldazo.provision.core.ProvisionException if handling the
   *           parser throws an exception of some sort.
   */
  public void process(ProvisioningSAXBroker processor) throws ProvisionException
  {
    // Each call builds a new parser, so process can run again on the same file. Every run sends
    // its events to the broker given for that call.
    ProvisioningSAXParser

    parser = new ProvisioningSAXParser();
    parser.parse( this.searchFile, processor);
  }
}
// end of SearchResponseProcessor.java
