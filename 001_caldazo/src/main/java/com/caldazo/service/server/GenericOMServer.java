package com.caldazo.service.server;

import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.processmgmt.process.provider.PmgtProcessProvider;
import com.caldazo.service.logging.session.LoggingSessionServant;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionRegistry;
import com.caldazo.service.spi.session.SessionRemote;

/**
 * <code>GenericOMServer</code> is the MBean class that is the base of the OM
 * servers
 */
public class GenericOMServer extends PmgtProcessProvider implements GenericOMServerMBean {

  /**
   * The <code>LoggingSessionServant</code> instance.
   */
  protected LoggingSessionServant loggingServant = null;

  /**
   * The <code>CTLogger</code> instance of class' logger
   */
  protected CTLogger logger = null;

  /**
   * The <code>OMServerThread</code> reference
   */
  private OMServerThread provider = null;

  /**
   * Instantiates a new <code>GenericOMServer</code> instance,
   * obtaining the logger for the runtime class
   */
  public GenericOMServer() {
    // getClass() gives the runtime class, so each subclass logs under its own name rather than
    // GenericOMServer.
    logger = LoggingManager.getLogger(getClass());
  }

  /**
   * Initialisation method
   * Initialises the server, creating the logging servant
   */
  public void init(ProcessController processController, String[] parameters) throws Exception {
    // Base initialisation runs first, and the logging servant and the initialise() hook only run
    // after it succeeds.
    super.init(processController, parameters);
    loggingServant = new LoggingSessionServant();
    // Overrides of initialise() must call super.initialise(), because provider is private and
    // start() uses it without a null check.
    initialise();
  }

  /**
   * Allows inherited classes to specify particular initialisation behaviour
   */
  public void initialise() throws Exception {
    provider = new OMServerThread();
  }
  
  /**
   * The runtime Start() method
   */
  public void start() throws Exception {
    // Get access to the session registry
    SessionRegistry sessionRegistry = SessionRegistrar.getSessionRegistrar();

    // Register the framework servants
    sessionRegistry.registerSession(loggingServant);

    // Start the provider thread
    provider.start();
    
    // Base start runs only after the servant is registered and the thread is running, and an
    // exception from either step skips it.
    super.start();
  }

  /**
   * Shuts the server down, unregistering the logging servant and
   * stopping the provider thread.
   */
  public void shutdown() {
    // The order is unregister, then stop the thread, then base shutdown. An unregister failure is
    // logged inside unregister() and does not stop the remaining steps.
    SessionRegistry sessionRegistry = SessionRegistrar.getSessionRegistrar();

    // Unregister the Logging servant
    unregister(sessionRegistry, loggingServant);

    // if someone wants to shutdown before we are started we must allow for that
    if (provider != null) {
      // Stop the provider thread
      provider.shutdown();
    }
    
    super.shutdown();
  }

  /**
   * Registers the specified session with the registry
   *
   * @param sessionRegistry <code>SessionRegistry</code> reference
   */
  protected void register(SessionRegistry sessionRegistry, SessionRemote session) throws Exception {
    try {
      sessionRegistry.registerSession(session);
    } catch (Exception ex) {
      logger.error(32, ex);
      // Callers get a plain Exception carrying only the message, while the original exception and
      // its stack appear only in the log.
      throw new Exception(ex.getMessage());
    }
  }

  /**
   * Unregisters the specified session from the registry
   *
   * @param sessionRegistry <code>SessionRegistry</code> reference
   */
  protected void unregister(SessionRegistry sessionRegistry, SessionRemote session) {
    try {
      // unregister
      sessionRegistry.unregisterSession(session);
      // Any exception here, including one caused by a servant that was never created, is caught
      // below. If unregistering throws, release() is not reached.
      session.release();
      session = null;
    } catch (Exception ex) {
      logger.error(33, ex);
    }
  }

}
