package com.caldazo.service.transfer;

import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Defines a management GenericIterator class that may work
 * with or without an {@link IteratorReleaser}.
 *
 */
public abstract class GenericIterator extends UnicastRemoteObject implements EntityValueIterator{

	/**
	 * This field is volatile so a release done on one thread is seen by callers on other threads.
	 */
	private volatile boolean	isReleased;
	private IteratorReleaser	releaser;
	
	
	/**
	 * {@inheritDoc}
	 */
	public GenericIterator() throws RemoteException{
		super();
		isReleased	= false;
		releaser	= null;
		// Called from the constructor before subclass fields are initialized, so overrides must
		// not rely on subclass instance state.
		if(isMonitored()){
			// The releaser receives this iterator and is started at construction.
			releaser	= new IteratorReleaser(this);
			releaser.start();
		}
	}
	
	
	/**
	 * The default implementation returns always true to enable the iterator.
	 * @return	<code>true</code> if unused iterator must be monitored/released
	 * by an <code>IteratorReleaser</code>, <code>false</code> if no <code>IteratorReleaser</code>
	 * must be started.
	 */
	public boolean isMonitored(){
		return true;
	}

	/**
	 * The default implementation returns 10 minutes.
	 * @return	timeout in ms before the creator <code>releaser</code> releases the iterator.
	 */
	public long getTimeOut(){
		// 600000 ms = 10 minutes.
		return 600000L;
	}
	
	
	/**
	 * Sets the releaser. If an already defined releaser exist, it is interrupted/destroyed.
	 * @param newReleaser	the new releaser reference
	 */
	protected final void setReleaser(IteratorReleaser newReleaser){
		// The previous releaser is interrupted before it is replaced.
		if(releaser != null)
			releaser.interrupt();
		releaser = newReleaser;
	}


	/**
	 * @return the reference to the current releaser or <code>null</code> if none
	 */
	protected final IteratorReleaser getReleaser() {
		return releaser;
	}
	
	

	/**
	 * @return current operation status.
	 */
	public final boolean isReleased(){
		return isReleased;
	}

	/**
	 * {@inheritDoc}
	 */
	public void release() throws RemoteException {
		isReleased = true;
	}
}
