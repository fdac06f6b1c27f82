package com.caldazo.concurrent;

import java.util.ArrayDeque;

/**
 * A first-in first-out queue shared between threads.
 */
public class Queue {

	private final ArrayDeque elements;

	/**
	 * @param averageSize expected number of elements
	 */
	public Queue(int averageSize) {
		elements = new ArrayDeque(Math.max(averageSize, 1));
	}

	public synchronized void put(Object element) {
		elements.addLast(element);
	}

	/**
	 * @return the oldest element, or null when the queue is empty
	 */
	public synchronized Object get() {
		return elements.pollFirst();
	}

	public synchronized int size() {
		return elements.size();
	}
}
