package com.caldazo.om.relations;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.events.Event;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

/**
 * Event for a relation between a source and a target entity under a role. Every getter and setter
 * may throw OMIllegalStateException, so even reads must handle state failures. Keys may be
 * wildcard or compound keys, not only single entities.
 */
public interface RelationEvent extends Event {
  /** 
   * The returned sourcekey can be a class, specific, or
   *   compound key the call will always succeed.
   *
   * @return SourceKey
   */    
  EntityKey getSourceKey() throws OMIllegalStateException;
  /** 
   * @param sourceKey sourcekey (or derivative of SourceKey)
   */
  void setSourceKey(EntityKey sourceKey) throws OMIllegalArgumentException, OMIllegalStateException ;
  
  /** 
   * The returned targetkey can be a class, specific, or
   *   compound key if the event is for a relations wildcard 
   *   initiation or termination.
   *
   * @return TargetKey
   */    
  EntityKey getTargetKey() throws OMIllegalStateException ;

  /** 
   * @param targetKey the target key which may be a wildcard key
   */    
  void setTargetKey(EntityKey targetKey) throws OMIllegalArgumentException, OMIllegalStateException ;
  
  /** 
   * Returns the instance role of the relation, the call
   *   may fail or return a null for a class error request.
   *
   * @return String, the role
   */    
  String getRole() throws OMIllegalStateException ;
  /** 
   * @param role the role of the relation
   */
  void setRole(String role) throws OMIllegalArgumentException, OMIllegalStateException ;
}
