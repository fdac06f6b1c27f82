package com.caldazo.service.session;

import com.caldazo.jaas.spi.SecurityContext;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionLocal;
import com.caldazo.service.spi.session.SessionRemote;

import java.rmi.RemoteException;

/**
 * <code>GenericSessionLocal</code>.
 *
 */
public class GenericSessionLocal implements SessionLocal {
  
  /**
   * The unique serialisation code for this <code>Serializable</code> 
   * class.
   */
  private static final long serialVersionUID = -4678387362325702067L;
  
  /**
   * The URN that identifies this session
   */
  private String sessionURN = null;

  /**
   * The <code>SessionRemote</code> reference that this Local Session
   * implements.
   */
  protected SessionRemote session = null;
  
  /**
   * The DN the server containing the Session
   */
  private String serverDN = null;
  
  /**
   * <code>CTLogger</code> instance used for this class
   */
  private final static CTLogger LOGGER = LoggingManager.getLogger(GenericSessionLocal.class);
  
  
  /**
   * Creates a new instance of <code>GenericSessionLocal</code>
   * wrapping the specified remote session.
   * @param sessionURN <code>String</code> 
   * @param session <code>SessionRemote</code> instance 
   */
  public GenericSessionLocal (String sessionURN, SessionRemote session) throws OMIllegalArgumentException {
    
    // read the session urn values from the parameters
    if (sessionURN == null || sessionURN.length() == 0) {
      // Null and empty values are both rejected, and the exception is thrown before any field is
      // set.
      LOGGER.warn(36);
      throw new OMIllegalArgumentException("The Session URN is invalid.");
    } else {
      this.sessionURN = sessionURN;
    }
    
    // store the session
    if (session == null) {
      // A null remote would make every later call fail, so it is rejected at construction.
      LOGGER.warn(37);
      throw new OMIllegalArgumentException("The SessionRemote reference is invalid.");
    }
    else {
      this.session = session;
    }
  }


  /**
   * Returns the DN of the Server associated with this <code>Session</code>
   * instance.
   * This value never changes therefore it will be read from the server
   * on first request and locally cached. Subsequent requests will
   * return the cached value.
   * Don't think this violated the <code>Session</code> requirement to 
   * not cache state between method calls, this information never changes.
   * @return <code>String</code> DN 
   */
  public synchronized String getServerDN() {
    // The value is cached after the first successful call. A failed call leaves the field null so
    // the next call retries, and a null returned by the server is fetched again every time.
    if (serverDN == null) {
      try {
        // Because the method is synchronized, concurrent first callers wait and then read the
        // cached value, so only one remote call is made when it succeeds.
        serverDN = session.getServerDN();
      } catch (RemoteException reme) {
        LOGGER.error(38);
        // The failure is turned into an unchecked exception because the method declares none.
        throw new IllegalStateException(reme.getMessage());
      }
    }
    return serverDN;
  }

  /**
   * Returns the URN associated with this <code>Session</code> instance
   * @return <code>String</code> URN
   */
  public String getSessionURN() {
    return sessionURN;
  }

  /**
   * Return true if this <code>Session</code> instance is equal to
   * the <code>Session</code> instance passed in.
   * Do this by comparing the Session URN and Server DN attributes.
   * @param session <code>Session</code> instance
   * @return true if these objects refer to the same server session, else false 
   */
  public boolean isIdentical(Session session) {
    boolean result = false;
    if (session == null) {
      // no session to compare with, cannot be identical
      result = false;
    } else {
      try {
        // Any exception, such as a null URN or DN on either side or a failure in getServerDN(),
        // gives false instead of propagating.
        result = (session.getSessionURN().equals(this.getSessionURN()) &&
                  session.getServerDN().equals(this.getServerDN()));
      } catch (Exception e) {
        // some problem calling remote methods, give up and assume different
        LOGGER.error(39, e);
        result = false;
      }
    }
    return result;
  }

  /**
   * Calls the remote <code>ping()</code> method.
   * @return true if the remote <code>ping()</code> call succeeds
   */
  public boolean ping() {
    // Any exception, unchecked ones included, counts as a failed ping and returns false.
    boolean result = true;
    try {
      this.session.ping();
    } catch (Exception e) {
      LOGGER.error(40, e);
      result = false;
    }
    return result;
  }

  // ========================================================================
  // protected methods
  // ========================================================================

  /**
   * Convenience method to return the <code>Logger</code> instance for this
   * Session object
   * @param object <code>Object</code> to log from
   * @return reference to a <code>CTLogger</code> object
   */
  protected CTLogger getLogger(Object object) {
    // The logger is looked up by runtime class, so its name is that of the subclass, not
    // GenericSessionLocal.
    return LoggingManager.getLogger(object.getClass());
  }

  /**
   * Method to retrieve the SecurityContext for this Session.
   * NOTE: the default is to return null. Subclasses must provide 
   * the correct behavior.
   * @return reference to a <code>SecurityContext</code>.
   */
  protected SecurityContext getSecurityContext() {
    // subclasses that support security should return their own 
    // context here. This class does not.
    return null;
  }
}
