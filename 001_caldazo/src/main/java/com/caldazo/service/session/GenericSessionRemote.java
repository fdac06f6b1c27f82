package com.caldazo.service.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.ServerDN;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * <code>GenericSessionRemote</code>
 *
 */
public abstract class GenericSessionRemote extends UnicastRemoteObject
  implements SessionRemote {


  // ========================================================================
  // protected fields
  // ========================================================================

  /**
   * The URN that identifies this session
   */
  protected String sessionURN = null;

  /**
   * The DN of the server which holds this session.
   * This would normally be read by a method call, but since there is only
   * ever one value and it is read in the constructor, it is more efficient
   * to simply store a reference to the value directly
   */
  protected String sessionDN = null;


  // ========================================================================
  // constructors
  // ========================================================================

  /**
   * Creates a new instance of <code>GenericSessionRemote</code>
   * using the current DN as the session DN.
   * @param sessionURN <code>String</code> session URN
   * @throws RemoteException
   */
  public GenericSessionRemote (String sessionURN)
      throws RemoteException {
    // ServerDN.getServerDN() is evaluated first and then validated by the two-argument
    // constructor. A null or empty server DN therefore fails with the same error as one passed in
    // explicitly.
    this(sessionURN, ServerDN.getServerDN());
  }

  /**
   * Creates a new instance of <code>GenericSessionRemote</code>
   * @param sessionURN <code>String</code> session URN
   * @param sessionDN <code>String</code> session DN
   * @throws RemoteException
   */
  public GenericSessionRemote (String sessionURN, String sessionDN)
      throws RemoteException {

    // By the time these checks run, the implicit UnicastRemoteObject constructor has already
    // exported the object. A failed export is the RemoteException declared here.
    if (sessionURN == null || sessionURN.length() == 0) {
      // The value returned by the logger's error() becomes the exception message. The exception is
      // unchecked, not a RemoteException.
      throw new IllegalArgumentException(this.getLogger(this).error(36));
    }
    else {
      this.sessionURN = sessionURN;
    }

    if (sessionDN == null || sessionDN.length() == 0) {
      throw new IllegalArgumentException(this.getLogger(this).error(50));
    }
    else {
      this.sessionDN = sessionDN;
    }
  }


  /**
   * Method to make a local-capable 'stub' of this remote-only 
   * <code>SessionRemote</code> object.
   * @return a 'stub', local-capable instance of this remote <code>SessionRemote</code>
   * @throws RemoteException
   */
  public abstract Session makeProxy() throws RemoteException;


  // ========================================================================
  // implementation of the SessionRemote interface
  // ========================================================================

  /**
   * Release all the resources held by this remote session on the server
   * @throws RemoteException
   */
  public void release()
    throws RemoteException {
	  // Do Nothing
  }

  /**
   * Implementation of the ping method.
   * Used to determine if a session is alive
   * @throws RemoteException
   */
  public void ping() throws RemoteException {
    // Do Nothing
  }

  /**
   * Returns the DN of the server this session is running on
   * @return <code>String</code> DN of server
   * @throws RemoteException
   */
  public String getServerDN() throws RemoteException {
    // The value is fixed at construction and is never null or empty, so no lookup happens here.
    return (this.sessionDN);
  }

  /**
   * Returns the URN associated with this session
   * @return <code>String</code> URN of session
   * @throws RemoteException
   */
  public String getSessionURN() throws RemoteException {
    return (this.sessionURN);
  }


  // ========================================================================
  // protected methods
  // ========================================================================

  /**
   * Convenience method to return the <code>Logger</code> instance for this
   * Session object
   * @param caller <code>Object</code> calling reference
   * @return reference to a <code>CTLogger</code> object
   */
  protected CTLogger getLogger(Object caller) {
    // The logger is looked up by the caller's runtime class, so subclasses log under their own
    // name.
    return LoggingManager.getLogger(caller.getClass());
  }
}
