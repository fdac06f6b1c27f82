package com.caldazo.om.support.relations;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

/**
 * A <Code>RelationshipValue</Code> object contains name-value pairs held under
 * String-based keys.<br>
 * <p>
 * The relationship has three attributes - SOURCE (optional), TARGET and
 * an optional string ROLE. The SOURCE and TARGET are stored as Strings
 * through the {@link com.caldazo.om.common.marshal.StringMarshallable}
 *  interface.
 */
public interface RelationshipValue
{
  // attribute keys
  public final static String SOURCE = "SOURCE";
  /**
   * These strings are both the content keys and the field names RelationshipQuery filters on, so
   * renaming one breaks existing queries.
   */
  public final static String TARGET = "TARGET";
  public final static String ROLE = "ROLE";

  /**
   * In RelationshipContent, null and keys that are not StringMarshallable are rejected.
   */
  public void setSource(EntityKey src) throws
    OMIllegalArgumentException,OMIllegalStateException;

  /**
   * Returns null when unset; a stored String that cannot be unmarshalled raises
   * OMIllegalStateException.
   */
  public EntityKey getSource() throws
  OMIllegalStateException;


  public void setTarget(EntityKey tgt) throws
  OMIllegalArgumentException,OMIllegalStateException;

  public EntityKey getTarget() throws
  OMIllegalStateException;

  public void setRole(String role) throws
  OMIllegalArgumentException,OMIllegalStateException;

  public String getRole() throws
  OMIllegalStateException;

}
