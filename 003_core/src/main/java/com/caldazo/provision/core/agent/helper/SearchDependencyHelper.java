/*
 * Orders a list so that parents and children are placed by a topological traversal of an acyclic
 * graph. Subclasses supply two functions: one gives each object's own key, the other gives its
 * parent's key. Each keyed object becomes a vertex numbered by its list position, and each edge
 * runs from the parent's position to the child's. Any GraphException is wrapped in
 * ProvisionException. With INVERTED, the traversal order is reversed.
 */
package com.caldazo.provision.core.agent.helper;

import com.caldazo.digraph.AcyclicDigraph;
import com.caldazo.digraph.GraphException;
import com.caldazo.digraph.TraversalTopology;
import com.caldazo.digraph.Vertex;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.agent.spi.search.SearchOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class SearchDependencyHelper
{

    public List orderObjectList(List objectList, SearchOrder searchOrder) throws ProvisionException
    {
        // UNORDERED returns the caller's own list, not a copy.
        if (searchOrder.equals(SearchOrder.UNORDERED))
        {
            return objectList;
        }

        // Build digraph from list

        final int size = objectList.size();

        AcyclicDigraph digraph = new AcyclicDigraph(size);

        HashMap objectsMap = new HashMap();

        Object object = null;
        Object key = null;

        // Populate vertices

        for (int loop = 0; loop < size; loop++)
        {
            object = objectList.get(loop);

            key = getObjectKey(object);
            // Objects without a key get no vertex.
            if (key == null)
            {
                // Only include objects with keys.

                continue;
            }

            // If two objects share a key, the later one overwrites the earlier, so children link
            // to the later object.
            objectsMap.put(key, new Integer(loop));

            try
            {
                digraph.addVertex(loop, object);
            }
            catch (GraphException exception)
            {
                throw new ProvisionException(exception);
            }
        }

        // Populate edges

        for (int loop = 0; loop < size; loop++)
        {
            object = objectList.get(loop);

            key = getParentKey(object);
            if (key == null)
            {
                // No parent object.

                continue;
            }

            Integer parentIndex = (Integer) objectsMap.get(key);
            // A parent key that matches no listed object adds no edge; the child keeps its vertex.
            if (parentIndex == null)
            {
                // Parent object not in search results.

                LoggingManager.getLogger(this.getClass());
                Object[] objs = { key.toString() };

                continue;
            }

            try
            {
                // For example, object 2 whose parent is object 0 adds the edge 0 to 2.
                digraph.addEdge(parentIndex.intValue(), loop);
            }
            catch (GraphException exception)
            {
                throw new ProvisionException(exception);
            }
        }

        // Do traversal

        TraversalTopology traversal = new TraversalTopology();

        try
        {
            digraph.topologicalOrderTraversal(traversal);
        }
        catch (GraphException exception)
        {
            throw new ProvisionException(exception);
        }

        // Get results

        List topology = traversal.getTopology();

        // Reverse the topology when the inverted order is requested.

        if (searchOrder.equals(SearchOrder.INVERTED))
        {
            // Reverses, in place, the list that the traversal returned.
            Collections.reverse(topology);
        }

        List orderedObjectList = new ArrayList();

        Vertex vertex = null;

        // Copies the node stored in each vertex, which is the original list object, into a new
        // list.
        for (int loop = 0, topologySize = topology.size(); loop < topologySize; loop++)
        {
            vertex = (Vertex) topology.get(loop);

            orderedObjectList.add(vertex.getNode());
        }

        return orderedObjectList;
    }

    /**
     * Returns an object's identifying key, or null to keep the object out of the graph.
     */
    public abstract Object getObjectKey(Object object);

    /**
     * Returns the key of the object's parent, or null if it has none. The value is matched against
     * getObjectKey results using HashMap equality.
     */
    public abstract Object getParentKey(Object object);
}
