package com.caldazo.digraph;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertex of a digraph: its index, the node object it stands for, and its outgoing edges.
 */
public class Vertex {

	final int index;
	final Object node;
	final List successors = new ArrayList();

	Vertex(int index, Object node) {
		this.index = index;
		this.node = node;
	}

	public Object getNode() {
		return node;
	}
}
