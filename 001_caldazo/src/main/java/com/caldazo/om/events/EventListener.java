package com.caldazo.om.events;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** Classes wishing to receive event callbacks
 *  need to implement this interface.
 */

public interface EventListener extends Remote {

    /** event: Method called back with an event.
     * @param anEvent The supplied event.
     * @throws RemoteException if a RMI level transaction failed.
     */
    public void event(Event anEvent) throws RemoteException;

    /** Called when a batch of events starts.
     * @throws RemoteException if a RMI level transaction failed.
     */
    public void startPackage() throws RemoteException;

    /** Called when a batch of events ends.
     * @throws RemoteException if a RMI level transaction failed.
     */
    public void endPackage() throws RemoteException;
}
