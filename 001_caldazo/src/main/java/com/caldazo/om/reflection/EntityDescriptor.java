package com.caldazo.om.reflection;

import java.io.Serializable;
import java.util.Map;

/** 
 * This interface provides access to the metadata for the entity
 * and can be used to retrieve all the top level information about
 * the entity, and the methods are not related to instances of an 
 * entity so can be used in a more efficient way.
 */
public interface EntityDescriptor extends Serializable {
  /** attribute names */
  String NAME = "Name";
  /**
   * Key for the display name field. The constant is named DISPLAYABLENAME, but its value is
   * "DisplayName", the same string as AttributeDescriptor.DISPLAYNAME. Lookups depend on the
   * string value, not on the constant name.
   */
  String DISPLAYABLENAME = "DisplayName";
    
  /** 
   * Returns the name of the Entity, if the entity name
   * begins with a lower case character, this should be converted 
   * to an upper case character for use as the <em>Name</em> field.
   *
   * @return entity name
   */    
  String getName();
  
  /** 
   * Returns a human displayable string representation of the name of the entity.
   * @return displayable string.
   */
  String getDisplayName();
  
  /** 
   * Returns a short description, or help message for the entity.
   * @return description string.
   */
  String getShortDescription();
  
  /** 
   * This is a convenience method for a list of attributes,
   * and their descriptions for creating a new entity.
   *
   * @return map mapping of attribute names to AttributeDescriptors
   */    
  Map getAttributeMap();
}
