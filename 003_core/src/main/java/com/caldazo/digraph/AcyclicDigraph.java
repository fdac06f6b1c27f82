package com.caldazo.digraph;

import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * A directed graph without cycles, with vertices at indices 0 to size-1. An index may stay
 * without a vertex; a cycle is found by the traversal.
 */
public class AcyclicDigraph {

	private final Vertex[] vertices;

	public AcyclicDigraph(int size) {
		vertices = new Vertex[size];
	}

	public void addVertex(int index, Object node) throws GraphException {
		vertices[index] = new Vertex(index, node);
	}

	/**
	 * Adds an edge from one vertex to another: the first comes before the second in a
	 * topological order. An edge from or to an index without a vertex is left out, as that
	 * index is not part of the graph.
	 */
	public void addEdge(int from, int to) throws GraphException {
		Vertex source = vertices[from];
		Vertex target = vertices[to];
		if (source != null && target != null) {
			source.successors.add(target);
		}
	}

	/**
	 * Visits every vertex after all vertices that have an edge to it; among the vertices that
	 * are ready, the lowest index goes first.
	 *
	 * @throws GraphException when the edges form a cycle
	 */
	public void topologicalOrderTraversal(TraversalTopology traversal) throws GraphException {
		int[] incoming = new int[vertices.length];
		int count = 0;
		for (int i = 0; i < vertices.length; i++) {
			if (vertices[i] != null) {
				count++;
				for (Iterator it = vertices[i].successors.iterator(); it.hasNext();) {
					incoming[((Vertex) it.next()).index]++;
				}
			}
		}
		PriorityQueue ready = new PriorityQueue();
		for (int i = 0; i < vertices.length; i++) {
			if (vertices[i] != null && incoming[i] == 0) {
				ready.add(Integer.valueOf(i));
			}
		}
		int visited = 0;
		while (!ready.isEmpty()) {
			Vertex vertex = vertices[((Integer) ready.poll()).intValue()];
			traversal.visit(vertex);
			visited++;
			for (Iterator it = vertex.successors.iterator(); it.hasNext();) {
				int next = ((Vertex) it.next()).index;
				if (--incoming[next] == 0) {
					ready.add(Integer.valueOf(next));
				}
			}
		}
		if (visited < count) {
			throw new GraphException("The graph has a cycle");
		}
	}
}
