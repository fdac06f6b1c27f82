package com.caldazo.provision.core.agent.spi.xml;

/**
 * Defines XML element and attribute identifiers used by
 * SAX parsers and implementors for the
 * service request element.
 */
public interface ServiceXMLElements {
  /** Parent element for services. */
  public static final String REQUESTS_ELEMENT = "requests";
  /** Attribute declaring the error handling policy. */
  public static final String ON_ERROR_ATTRIBUTE = "onError";  
  /** One of the two values permitted with the ON_ERROR_ATTRIBUTE. */
  public static final String EXIT_VALUE = "exit";
  /** One of the two values permitted with the ON_ERROR_ATTRIBUTE. */
  public static final String RESUME_VALUE = "resume";
  /** Parent element for services responses. */
  public static final String RESPONSES_ELEMENT = "responses";
  /** Attribute for service/interface response element declaring success. */
  public static final String RESULT_ATTRIBUTE = "result";
  /** One of the two values permitted with the RESULT_ATTRIBUTE. */
  public static final String SUCCESS_VALUE = "SUCCESS";
  /** Attribute to force the SUCCESS result. */
  public static final String FORCE_ATTRIBUTE = "force";
  /** One of the two values permitted with the RESULT_ATTRIBUTE. */
  public static final String FAIL_VALUE = "FAIL";
  /** Search response root element. */
  public static final String SEARCH_RESPONSE_ELEMENT = "searchResponse";
  /** Search response unique attribute identifier. */
  public static final String SEARCH_ID_ATTRIBUTE = "searchId";
  /** Search result Entity identifier element. */
  public static final String KEY_ELEMENT = "key";
}
