/*
 * Stores a relationship's source and target entity keys and its role in the persistent content map
 * under the SOURCE, TARGET and ROLE keys. Keys are stored as the String from their own marshal
 * method. They are read back by unmarshalling that String through a new EntityKeyBase, so a getter
 * returns a new key object rather than the one that was set. Each getter returns null for an
 * attribute that was never set.
 */
package com.caldazo.om.support.relations;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.marshal.StringMarshallable;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.support.common.EntityKeyBase;
import com.caldazo.persist.util.PersistentContent;

/**
 * The content implementation for {@link RelationshipValue}. The SOURCE and
 * TARGET keys are stored as marshalled Strings.
 */
public class RelationshipContent
  extends PersistentContent
  implements RelationshipValue
{

  /*
   * (non-Javadoc)
   *
   * @see com.caldazo.om.support.relations.RelationshipValue#setSource(com.caldazo.om.common.EntityKey)
   */
  public void setSource(EntityKey src)
    throws OMIllegalArgumentException, OMIllegalStateException
  {

    // A null source is rejected before the type check, so it reports an argument error rather than
    // a state error.
    if (null == src)
    {
      throw new OMIllegalArgumentException("A valid Source EntityKey must be supplied.");
    }

    // store as a String
    if (src instanceof StringMarshallable)
    {
      // Only the marshalled String is kept; the key object itself is not retained in the content.
      super.put(SOURCE, ((StringMarshallable) src).marshal());
    }
    else
    {
      // Nothing is stored on this path, so any source value stored earlier stays in place.
      throw new OMIllegalStateException("The Source EntitKey is not String Marshallable.");
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see com.caldazo.om.support.relations.RelationshipValue#getSource()
   */
  public EntityKey getSource()
    throws OMIllegalStateException
  {
    // retrieve as a String
    String keyString = (String) super.get(SOURCE);

    // No stored String means the source was never set, so null is returned without unmarshalling.
    if (null == keyString)
    {
      return null;
    }

    EntityKey key = null;

    try
    {
      EntityKeyBase eb = new EntityKeyBase();
      // EntityKeyBase rebuilds the key from the String, and the cast expects the result to be an
      // EntityKey.
      key = (EntityKey) eb.unmarshal(keyString);

      return key;
    }
    catch (Exception ex)
    {
      // Any unmarshal or cast failure is rethrown as a state error that carries only the original
      // message, not the exception itself.
      throw new OMIllegalStateException(ex.getMessage());
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see com.caldazo.om.support.relations.RelationshipValue#setTarget(com.caldazo.om.common.EntityKey)
   */
  public void setTarget(EntityKey target)
    throws OMIllegalArgumentException, OMIllegalStateException
  {
    if (null == target)
    {
      throw new OMIllegalArgumentException("A valid Target EntityKey must be supplied.");
    }

    // store as a String
    if (target instanceof StringMarshallable)
    {
      super.put(TARGET, ((StringMarshallable) target).marshal());
    }
    else
    {
      throw new OMIllegalStateException("The Target EntitKey is not String Marshallable.");
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see com.caldazo.om.support.relations.RelationshipValue#getTarget()
   */
  public EntityKey getTarget()
    throws OMIllegalStateException
  {
    // retrieve as a String

    String keyString = (String) super.get(TARGET);

    // As with the source, an unset target gives null without unmarshalling.
    if (null == keyString)
    {
      return null;
    }

    EntityKey key = null;

    try
    {
      EntityKeyBase eb = new EntityKeyBase();
      key = (EntityKey) eb.unmarshal(keyString);

      return key;
    }
    catch (Exception ex)
    {
      throw new OMIllegalStateException(ex.getMessage());
    }

  }

  /*
   * (non-Javadoc)
   *
   * @see com.caldazo.om.support.relations.RelationshipValue#setRole(java.lang.String)
   */
  public void setRole(String role)
    throws OMIllegalArgumentException, OMIllegalStateException
  {
    if (null == role)
    {
      throw new OMIllegalArgumentException("A valid Role must be supplied.");
    }

    // The role is stored exactly as given, with no check of its content beyond null.
    super.put(ROLE, role);
  }

  /*
   * (non-Javadoc)
   *
   * @see com.caldazo.om.support.relations.RelationshipValue#getRole()
   */
  public String getRole()
    throws OMIllegalStateException
  {
    // Returns null when no role has been set.
    return (String) super.get(ROLE);
  }

}
