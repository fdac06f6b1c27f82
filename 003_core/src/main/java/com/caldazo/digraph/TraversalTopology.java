package com.caldazo.digraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the vertices of a traversal in the order they are visited.
 */
public class TraversalTopology {

	private final List topology = new ArrayList();

	public TraversalTopology() {
	}

	void visit(Vertex vertex) {
		topology.add(vertex);
	}

	/**
	 * @return the visited vertices, in visiting order
	 */
	public List getTopology() {
		return topology;
	}
}
