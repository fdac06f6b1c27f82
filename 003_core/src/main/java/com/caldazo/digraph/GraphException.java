package com.caldazo.digraph;

/**
 * An operation on a graph is not possible: an index without a vertex, or a cycle.
 */
public class GraphException extends Exception {

	private static final long serialVersionUID = 1L;

	public GraphException(String message) {
		super(message);
	}
}
