package com.caldazo.om.reflection;

import java.io.Serializable;

public interface AttributeDescriptor extends Serializable {
  /**
   * Access codes returned by getAccess. Callers compare them by number, so the values must stay
   * distinct and unchanged.
   */
  int READ = 0;
  int WRITE = 1;
  int CREATEONLY = 2;
  
  /**
   * A second set of access codes. RO and RW have the same numbers as READ and WRITE, so the two
   * sets compare equal there.
   */
  int RO = 0;
  int RW = 1;
  int RC = 3;
  
  /**
   * Keys naming the descriptor's fields, one for each getter below.
   */
  String ACCESS = "Access";
  String OPTIONAL = "Optional";
  String CATEGORY = "Category";
  String TYPE = "Type";
  String NAME = "Name";
  String DISPLAYNAME = "DisplayName";
  
  /** 
   * Returns the name of the Attribute, if the attribute name
   * begins with a lower case character, this should be converted 
   * to an upper case character for use as the <em>Name</em> field.
   *
   * @return attribute name
   */    
  String getName();
  
  /** 
   * Returns a human displayable string representation of the name of the attribute.
   * @return displayable string.
   */
  String getDisplayName();

  /** 
   * Returns Access for the attribute
   * @return int, one of READ, WRITE, CREATEONLY
   */    
  int getAccess();
  
  /** 
   * Returns optional as a boolean
   * @return true is optional
   */    
  boolean isOptional();
  
  /** 
   * Returns the type of the attribute
   * @return class
   */    
  Class getType();

  /** 
   * Returns the category of the attribute
   * @return string
   */    
  String getCategory();

  /** 
   * Returns the shortDescription of the attribute
   * @return string
   */    
  String getShortDescription();
}
