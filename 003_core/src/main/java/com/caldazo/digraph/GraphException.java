package com.caldazo.digraph;

/**
 * The edges of a graph form a cycle, so it has no topological order.
 */
public class GraphException extends Exception {

	private static final long serialVersionUID = 1L;

	public GraphException(String message) {
		super(message);
	}
}
