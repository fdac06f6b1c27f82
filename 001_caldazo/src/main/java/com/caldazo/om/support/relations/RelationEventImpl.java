/*
 * Carries the source key, target key and role of a relation event on top of the event state
 * inherited from EventImpl. Each setter rejects null, so once a field is set it can only be
 * replaced by another non-null value.
 */
package com.caldazo.om.support.relations;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.relations.RelationEvent;
import com.caldazo.om.support.events.EventImpl;

/**
 * Implementation of the RelationEvent interface.
 *
 */
public class RelationEventImpl extends EventImpl
                               implements RelationEvent
{

  /**
   * All three fields start null, so each getter returns null until its matching setter has been
   * called.
   */
  protected EntityKey sourceKey = null;
  protected EntityKey targetKey = null;
  protected String role = null;

  public String getRole() throws OMIllegalStateException {
    return role;
  }

  public EntityKey getSourceKey() throws OMIllegalStateException {
    return sourceKey;
  }

  public EntityKey getTargetKey() throws OMIllegalStateException {
    return targetKey;
  }

  public void setRole(java.lang.String role) throws OMIllegalArgumentException,
                                                      OMIllegalStateException
  {
    // On a null role the exception is thrown before assignment, so any earlier role stays in
    // place; the two key setters below work the same way.
    if (null == role)
      throw new OMIllegalArgumentException("A valid Role must be supplied.");

    this.role = role;
  }

  public void setSourceKey(EntityKey sourceKey) throws OMIllegalArgumentException,
                                                       OMIllegalStateException
  {
    if (null == sourceKey)
      throw new OMIllegalArgumentException("A valid Source Key must be supplied.");

    this.sourceKey = sourceKey;
  }

  public void setTargetKey(EntityKey targetKey) throws OMIllegalArgumentException,
                                                       OMIllegalStateException {
    if (null == targetKey)
      throw new OMIllegalArgumentException("A valid Target Key must be supplied.");

    this.targetKey = targetKey;
  }

}
