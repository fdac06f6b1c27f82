package com.caldazo.provision.core.spi.xml;

/**
 * XML Elements describing the error in response data
 *
 */
public interface ErrorXMLElements {
  /** Element describing the error code */
  public static final String ERRORCODE_ELEMENT = "error";
  /** Attribute holding the category of the error code */
  public static final String CATEGORY_ATTRIBUTE = "category";
  /** Element holding the exception thrown */
  public static final String EXCEPTION_ELEMENT = "exception";
  /** Element describing exception's classname */
  public static final String CLASSNAME_ELEMENT = "className";
  /** Element describing the exception message */
  public static final String DETAILS_ELEMENT = "details";
}
