package com.caldazo.provision.core.spi.xml;

/**
 * Common formatting constants used to generate XML data
 *
 */
public interface FormattingConstants {
  /** New line separator for XML */
  static final String LINE_SEPARATOR = System.getProperty("line.separator");
  /** Single space for indentation */
  static final String SINGLE_SPACE = " ";
  /** Four space indentation */
  static final String FOUR_INDENTATION =
    SINGLE_SPACE + SINGLE_SPACE + SINGLE_SPACE + SINGLE_SPACE;
  /** Eight space indentation */
  static final String EIGHT_INDENTATION =
    FOUR_INDENTATION + FOUR_INDENTATION;
  /** Twelve space indentation */
  static final String TWELVE_INDENTATION = EIGHT_INDENTATION + FOUR_INDENTATION;
  /** Sixteen space indentation */
  static final String SIXTEEN_INDENTATION =
    TWELVE_INDENTATION + FOUR_INDENTATION;
  /** Twenty space indentation */
  static final String TWENTY_INDENTATION =
    SIXTEEN_INDENTATION + FOUR_INDENTATION;
  /** Twenty four space indentation */
  static final String TWENTYFOUR_INDENTATION =
    TWENTY_INDENTATION + FOUR_INDENTATION;
  /** Twenty eight space indentation */
  static final String TWENTYEIGHT_INDENTATION =
    TWENTYFOUR_INDENTATION + FOUR_INDENTATION;
  /** Thirty two space indentation */
  static final String THIRTYTWO_INDENTATION =
    TWENTYEIGHT_INDENTATION + FOUR_INDENTATION;
}
