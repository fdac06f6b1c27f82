/*
 * RMI base interface for the remote sessions, mirroring Session's getters with RemoteException
 * added, plus makeProxy, release and ping.
 */
package com.caldazo.om.sessions;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SessionRemote extends Remote {
  /**
   * Returns a Session, which is Serializable, so the client receives a local copy.
   */
  Session makeProxy()
  throws RemoteException, OMIllegalStateException;

  String getServerDN()
  throws RemoteException, OMIllegalStateException;

  String getSessionType()
  throws OMIllegalStateException, RemoteException;
  
  String getEntityType()
  throws OMIllegalStateException, RemoteException;

  boolean isIdentical(Session otherSession)
  throws RemoteException, OMIllegalArgumentException, OMIllegalStateException;
  
  /**
   * GenericOMServer.unregister calls this right after the session is unregistered.
   */
  void release() throws RemoteException;
  
  /**
   * Returns nothing, so a RemoteException is the only sign of failure.
   */
  void ping() throws RemoteException;
}
