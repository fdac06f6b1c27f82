package com.caldazo.provision.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a node of the provisioning model
 *
 *
 */
public class ProvisioningNode{

  /**
   * The name of this node
   */
  protected String name = null;

   /**
   * The key of this node
   */
  protected String key = null;

  /**
   * The services that handle this node
   */
  protected List services = null;

  /**
   * this node dependencies
   */
  protected List dependencies = null;

  /**
   * Default constructor
   * @param name the name of this node
   * @param key the key of this node
   * @param dependencies the node dependencies
   */
  public ProvisioningNode(String name, String key, List dependencies){
    // Services start empty and grow only through addService.
    this.services = new ArrayList();

    this.setName(name);
    this.setKey(key);
    // The setters validate, so a blank name or null dependencies is rejected here; the key is not
    // checked.
    this.setDependencies(dependencies);
  }

  /**
   *
   * @return the name of this node
   */
  public String getName(){
    return this.name;
  }

  /**
   * Sets the node name
   * @param name the new name
   */
  public void setName(String name){
    if ((name==null) || (name.length()==0)){
      throw new IllegalArgumentException();
    }
    this.name = name;
  }

   /**
   *
   * @return the dependencies of this node
   */
  public List getDependencies(){
    return dependencies;
  }

  /**
   * Sets node dependencies
   * @param dependencies node dependencies
   */
  public void setDependencies(List dependencies){
    if (dependencies==null){
      throw new IllegalArgumentException();
    }
    // The list is stored as given, so later changes by the caller show up in this node.
    this.dependencies =dependencies;
  }

    /**
   *
   * @return the key of this node
   */
  public String getKey(){
    return key;
  }

  /**
   * Sets node key
   * @param key node key
   */
  public void setKey(String key){
   
    // No check, so the key may be null or empty.
    this.key =key;
  }

  /**
   * adds a new service to this node
   * @param service the service name
   */
  public void addService(String service){
    if ((service==null) || (service.length()==0)){
      throw new IllegalArgumentException();
    }
    // Duplicate services are not checked.
    this.services.add(service);
  }

  /**
   * @return services that support this object name
   */
  public List getServices(){
    return this.services;
  }

  public boolean equals(Object o){
    if ((o==null) || !(o instanceof ProvisioningNode)){
      return false;
    }

    ProvisioningNode node = (ProvisioningNode)o;
    // Equality is by name only, so nodes with the same name but different keys or dependencies are
    // equal.
    return this.name.equals(node.getName());
  }

  public int hashCode(){
    return this.name.hashCode();
  }

  public String toString(){
    return this.name;
  }

}
