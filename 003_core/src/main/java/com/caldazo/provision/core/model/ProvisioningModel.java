package com.caldazo.provision.core.model;

import com.caldazo.digraph.AcyclicDigraph;
import com.caldazo.digraph.GraphException;
import com.caldazo.digraph.TraversalTopology;
import com.caldazo.digraph.Vertex;
import com.caldazo.provision.core.ObjectNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class represents the provisioning model object
 *
 */
public class ProvisioningModel{

  /**
   * The dependency graph wrapping the model nodes
   */
  protected AcyclicDigraph graph = null;

  /**
   * A list with the model nodes
   */
  protected ArrayList nodes = null;

  /**
   * Provisioning node names to index
   */
  protected HashMap vertexMap = null;

  /**
   * Default constructor
   */
  public ProvisioningModel(){
    this.nodes = new ArrayList();
    this.vertexMap = new HashMap();
  }

  /**
   * gets the provisioning nodes from the model
   * @return a list with the provisioning nodes
   */
  public List getProvisioningNodes(){
    // Returns the live list, so changes made through it change the model.
    return this.nodes;
  }

  /**
   * Adds a new provisioning node to the model
   * @param node the provisioning node to add
   */
  public void addProvisioningNode(ProvisioningNode node){
    if (node == null){
      throw new IllegalArgumentException();
    }
    // Duplicates are not checked here.
    this.nodes.add(node);
  }

  /**
   * Removes a provisioning node from the model
   * @param node the provisioning node to be removed
   */
  public void removeProvisioningNode(ProvisioningNode node){
    // Removal uses ProvisioningNode.equals, so the first node with the same name is removed.
    this.nodes.remove(node);
  }

  /**
   * Builds the dependency graph from the nodes and its dependencies
   */
  public void buildDependencyGraph(){

    try{
      //create graph
      this.vertexMap.clear();
      int size = this.nodes.size();
      this.graph = new AcyclicDigraph(size);

      //add vertex. Use the index in the node list as the vertex index
      //Add also to the nodes map
      ProvisioningNode node = null;
      for (int i=0; i<size;i++){
        node = (ProvisioningNode)this.nodes.get(i);

        // The vertex index is the node's position in nodes; every name is mapped before any edge
        // is added, because a dependency may appear later in the list. With duplicate names the
        // later index wins.
        this.vertexMap.put(node.getName(), new Integer(i));
        this.graph.addVertex(i,node);
      }

      //add edges
      //vertex index of the dependency as source -> index i of the dependent node as destination
      for (int i=0; i<size;i++){
        node = (ProvisioningNode)this.nodes.get(i);
        List dependencies = node.getDependencies();

        String dependent = null;
        for (int j=0;j<dependencies.size();j++){
          dependent = (String)dependencies.get(j);

          //look up the vertex index of the dependency in the map
          Integer index = (Integer)this.vertexMap.get(dependent);

          // A dependency naming no node in the model stops the build with an Error.
          if (index==null){
            throw new Error("No vertex defined for "+dependent);
          }
          // Edges run from dependency to dependent, so the traversal visits dependencies first;
          // e.g. node 2 depending on node 0 gives edge 0 to 2.
          this.graph.addEdge(index.intValue(),i);
        }
      }
    }
    catch (GraphException e2){
      throw new Error(e2);
    }

  }

  /**
   * determines the provisioning order processing for the specified entities
   * @param entities the entities or provisioning types
   * @return a list containing the entities in order
   */
  public List determineProcessingOrder(Set entities){
    if (entities==null){
      throw new IllegalArgumentException();
    }

    TraversalTopology traversal = new TraversalTopology();

    try{
      //build topology
      this.graph.topologicalOrderTraversal(traversal);
    }catch (GraphException e2){
      throw new Error(e2);
    }

    //determine order depending the entities
    ArrayList processingOrder = new ArrayList();

    List topology = traversal.getTopology();
    Vertex vertex = null;
    ProvisioningNode node = null;
    String name = null;
    for (int i=0; i<topology.size();i++){
      vertex = (Vertex)topology.get(i);

      //get name
      node = (ProvisioningNode)vertex.getNode();
      name = node.getName();

      // Only requested names are kept, in topological order; names not in the model are dropped,
      // and an empty set yields an empty list.
      if (entities.contains(name)){
        processingOrder.add(name);
      }
    }

    return processingOrder;
  }

   /**
    * Returns the name of the first node whose key equals key; no match throws
    * ObjectNotFoundException.
    */
   public String getNameByKey(String key) throws ObjectNotFoundException{

      Iterator<ProvisioningNode> provisiongNodesIt = getProvisioningNodes().iterator();
      while (provisiongNodesIt.hasNext()){
         ProvisioningNode nextNode = provisiongNodesIt.next();
         if (nextNode.getKey().equals(key)) return nextNode.getName();
      }

      throw new ObjectNotFoundException("There is no agent with the key: " + key + " in the model");

   }

}
