package com.caldazo.om.server;

import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.discovery.SessionRegistry;
import com.caldazo.om.exceptions.OMException;
import com.caldazo.om.logging.session.LoggingSessionServant;
import com.caldazo.om.sessions.SessionRemote;
import com.caldazo.om.support.discovery.SessionRegistryImpl;
import com.caldazo.processmgmt.process.provider.PmgtProcessProvider;
import com.caldazo.service.server.OMServerThread;

/**
 * This class houses the initialization, startup and shutdown 
 * procedures for a generic OM server. It provides the following defaults:
 * <p> 
 * <ul>
 *   <li>Creates a LoggingSessionServant and registers it with the SessionRegistry on start
 *   <li>Creates and starts an OMServerThread
 *   <li>Unregisters the logging session and shuts the OMServerThread down on shutdown
 * </ul>
 */
public class GenericOMServer extends PmgtProcessProvider {

  /** The OMServerThread of this OM server. */
  protected OMServerThread provider = null;
  /** Local category for this class. */
  protected CTLogger category = null;
  /**
   * This session implementation transports
   * logging messages to remote clients.
   */
  protected LoggingSessionServant loggingServant = null;


	/**
	 * The logger is created for the runtime class, so subclasses log under their own name.
	 */
	public GenericOMServer()
	{
		category = LoggingManager.getLogger(this.getClass());
	}
	
	public GenericOMServer(boolean b)
	{
		this();		
	}

	  @Override
	  public void init(ProcessController pc, String[] args) 
	  throws Exception
	  {
		  // The parent is initialised first. The logging servant must exist before start registers
		  // it, and initialise runs last so an override can rely on both.
		  super.init( pc, args);
	    loggingServant = new LoggingSessionServant();
	    initialise();
	  }

	/**
	 * Override point for creating the server thread. start requires provider to be set; shutdown
	 * allows it to be null.
	 */
	public void initialise() throws Exception
	{
	    provider = new OMServerThread();
	}
  /**
   * This method may be overridden to tailor the
   * startup for the particular application. The
   * default steps are documented in the class header above.
   */
  @Override
  public void start() 
  throws Exception
  {
    // Order is logging session, then server thread, then parent start. A registration failure
    // throws before any thread starts.
    SessionRegistry sessionRegistry = SessionRegistryImpl.getSessionRegistry();

    sessionRegistry.registerSession(loggingServant);
    
      provider.start();
	super.start();
  }
  
  /**
   * This method may be overridden to tailor the
   * shutdown for the particular application. The
   * default steps are documented in the class header above.
   */
  @Override
  public void shutdown() 
  {
    try
    {
    // A failure to unregister is logged and swallowed, so the server thread and the parent still
    // shut down.
    SessionRegistry sessionRegistry = SessionRegistryImpl.getSessionRegistry();
    sessionRegistry.unregisterSession(loggingServant);
    }
    catch(OMException e)
    {
      category.error(e);
    }	
    
    // provider is null if initialise never ran or did not finish.
    if (provider !=null)
   {
      // shutdown the OM server(s)
       provider.shutdown();
  }

    // Parent shutdown runs last, after the OM server has stopped.
    super.shutdown();
  }

  /**
   * Registers a SessionRemote implementation with the SessionRegistry.
   *
   * @param servant the servant to register
   * @exception Exception any exception
   */
  protected void register(
    SessionRegistry sessionRegistry,
    SessionRemote servant)
  throws Exception
  {
    try
    {
       // Errors are logged here and then rethrown, so the caller still sees the failure.
       sessionRegistry.registerDefaultSession(servant);
    }
    catch(Exception ex)
    {
      category.error(ex);
      throw ex;
    }
  }

  /**
   * Unregisters a SessionRemote implementation with the SessionRegistry
   *
   * @param servant the servant to unregister
   */
  protected void unregister(
    SessionRegistry sessionRegistry,
    SessionRemote servant)
  {
    try
    {
       sessionRegistry.unregisterDefaultSession(servant);
       // release runs only after unregistering succeeds. If unregistering throws, release is
       // skipped and the error is only logged.
       servant.release();
      servant = null;
    }
    catch(Exception ex)
    {
      category.error(ex);
    }
  }

}
