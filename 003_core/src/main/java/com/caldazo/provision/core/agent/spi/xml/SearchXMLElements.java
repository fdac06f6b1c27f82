package com.caldazo.provision.core.agent.spi.xml;

/**
 * Defines XML element and attribute identifiers used by
 * SAX parsers and implementors for the search request element.
 */
public interface SearchXMLElements {
  /** Attribute indicating if the user requires ordered/inverted results. */
  public static final String ORDERING_ATTRIBUTE = "ordering";
  /** Attribute value specifying unordered results. */
  public static final String UNORDERED_VALUE = "unordered"; 
  /** Attribute value specifying ordered results. */
  public static final String ORDERED_VALUE = "ordered"; 
  /** Attribute value specifying inverted results. */
  public static final String INVERTED_VALUE = "inverted";  
}
