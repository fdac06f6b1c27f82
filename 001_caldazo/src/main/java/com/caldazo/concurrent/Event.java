package com.caldazo.concurrent;

/**
 * An event threads can wait on. Once signalled it stays signalled.
 */
public class Event {

	private boolean signalled;

	public Event(boolean signalled) {
		this.signalled = signalled;
	}

	public synchronized void signal() {
		signalled = true;
		notifyAll();
	}

	/**
	 * Waits until the event is signalled or the time runs out.
	 *
	 * @param millis longest wait in milliseconds
	 * @return true when signalled, false on time-out or interruption
	 */
	public synchronized boolean waitEvent(long millis) {
		long deadline = System.currentTimeMillis() + millis;
		long left = millis;
		while (!signalled && left > 0) {
			try {
				wait(left);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
			left = deadline - System.currentTimeMillis();
		}
		return signalled;
	}
}
