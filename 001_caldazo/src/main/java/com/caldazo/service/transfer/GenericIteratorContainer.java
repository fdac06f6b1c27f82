package com.caldazo.service.transfer;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.OMIllegalStateException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>GenericIteratorContainer</code> manages a list of iterators in order to provide access to several
 * <code>EntityValueIterator</code> instances through a single iterator.
 * <p>
 * <b>THREAD MANAGEMENT:</b><br>
 * As this class extends {@link GenericIterator}, it is also monitored by a {@link IteratorReleaser}.
 * <p>
 * <b>NESTED ITERATORS RELEASE</b><br>
 * Nested iterators that are instances of GenericIterator are given the releaser of the container;
 * all nested iterators are released when the container is released.
 */
public abstract class GenericIteratorContainer extends GenericIterator {

	private static final CTLogger LOGGER = LoggingManager.getLogger(GenericIteratorContainer.class);
	
	
	/**
	 * Lazy init (through <code>add()</code> method), so only used
	 * if at least once iterator is added.
	 */
	private List					iterators;
	
	private EntityValueIterator		currentIterator;
	private Iterator				multiIterator;
	
	
	/**
	 * Sole constructor.
	 * @throws RemoteException 
	 */
	public GenericIteratorContainer() throws RemoteException{
		super();
		// Nulling all the values.
		iterators			= null;
		currentIterator		= null;
		multiIterator		= null;
	}
	
	

	/**
	 * Appends the specified iterator to the end of the iterators privately hosted list.
	 * @param 	it		the iterator to add
	 * @throws 	OMIllegalStateException is raised if the container has already been released.
	 */
	public synchronized void add(EntityValueIterator it) throws OMIllegalStateException{

		// Lazy init.
		if(iterators == null){
			// The list is created even if the container turns out to be released.
			iterators = new ArrayList();
		}

		// Initial check for container operational status.
		// Release and raises an error if it is not.
		if(isReleased()){
			// A late iterator is released right away so it is not left open, then the add is
			// rejected.
			try {
				it.release(); 
			} catch (RemoteException e) {
				LOGGER.error(e);
			}
			throw new OMIllegalStateException("Failed to add an iterator: container has been released");
		}

		// If the iterator to add is a GenericIterator, ensure it will use the same releaser
		if(it instanceof GenericIterator){
			((GenericIterator)it).setReleaser(this.getReleaser());
		}
		// Iterators are drained in the order they were added. A nested GenericIterator's own
		// releaser has already been interrupted and replaced by the container's.
		iterators.add(it);
		
		if(LOGGER.isDebug4On()){
			LOGGER.debug4(this + ": added: "+ it);
		}
	}

	
	/**
	 * {@inheritDoc}<br>
	 * 
	 * Returns the elements of the current nested iterator, moving to the next
	 * nested iterator once the current one has been released or returns no element.
	 */
	public EntityValue[] getNext(int howMany) throws RemoteException, OMException{

		// Start releaser clock
		synchronized(this){
			// The notify happens before the argument checks, so even a rejected call counts as
			// activity.
			notify();
		}	

		// Preliminary checks.
		if(howMany <= 0){
			// howMany must be positive.
			throw new OMException(this + ": getNext: unable to get "+ howMany + " elements.");
		}
		if(isReleased())
			return new EntityValue[0];

			// Following vars setup.
			int payload = howMany;
		int index = 0;
		
		EntityValue[] result = null;
		
		if(currentIterator == null){
			// First call
			if(multiIterator == null){
				// The list is created only by add, so without any prior add there is nothing to return.
				if(iterators == null){
					return new EntityValue[0];
				}
				multiIterator = iterators.iterator();
			}
			
			if(multiIterator.hasNext()){
				currentIterator = (EntityValueIterator)multiIterator.next();
			}
			
		} else {
			// A nested iterator is left only when it is a GenericIterator reporting released. Each
			// skip recurses once.
			if((currentIterator instanceof GenericIterator) && ((GenericIterator)currentIterator).isReleased()){
				currentIterator = null;
				return this.getNext(howMany);
			}
		}
		
		// No nested iterator remains, so an empty array signals the end.
		if(currentIterator == null){
			return new EntityValue[0];
		}
		
		// Results come from the current nested iterator only, and may number fewer than howMany.
		result = currentIterator.getNext(howMany);
		if(result.length == 0){
			// The current nested iterator is exhausted: go on with the next one.
			currentIterator = null;
			return this.getNext(howMany);
		}
		
		return result;
	}


	/**
	 * Releases the container and all the iterators it contains.
	 */
	public void release() throws RemoteException{

		// Marking released first makes concurrent add calls reject new iterators.
		super.release();
		// Terminates releaser execution
		synchronized(this){
			notify();
		}

		// When iteratorsContainer is not empty, release all its contained iterators
		int numIterators = 0;
		synchronized(this){
		if(iterators != null){

			// A RemoteException from one nested iterator stops the loop and propagates, leaving
			// the later ones unreleased.
			for(Iterator colIter = iterators.iterator();colIter.hasNext(); numIterators++){
				EntityValueIterator iter = (EntityValueIterator)colIter.next();

				// Release
				iter.release();

				// reference removing
				iter = null;
			}
		}
		}
		if(LOGGER.isDebug1On()){
			StringBuffer buffer = new StringBuffer();
			buffer.append(this);
			buffer.append(": released from ");
			buffer.append(numIterators);
			buffer.append(" nested iterators");	
			buffer.append('.');
			LOGGER.debug1(buffer.toString());
		}
	}
}
