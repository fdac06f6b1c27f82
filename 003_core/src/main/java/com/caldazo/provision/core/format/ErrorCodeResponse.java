/*
 * Renders an error category, and optionally an exception, as an XML fragment. The output is an
 * error element carrying a category attribute. When an exception is given, the element also holds
 * a nested exception element with the exception's class name and its escaped message. The whole
 * fragment is built line by line from the caller's indent.
 */
package com.caldazo.provision.core.format;

import com.caldazo.provision.core.broker.processor.BrokerResponseGenerator;
import com.caldazo.provision.core.spi.xml.FormattingConstants;

public class ErrorCodeResponse{

  public ErrorCodeResponse() {
  }

  public String formatErrorCode(String category, Exception e, String indent)
{
    StringBuffer buffer;

    buffer = new StringBuffer();

    buffer.append(indent);
    buffer.append("<");
    buffer.append("error");
    buffer.append(" ");
    buffer.append("category");
    buffer.append("=\"");
    buffer.append(category);
    buffer.append("\">");
    buffer.append(FormattingConstants.LINE_SEPARATOR);

    // With a null exception, the result is only the opening and closing error tags with nothing
    // between them.
    if (e != null){
      //append first level
      buffer.append(indent);
      buffer.append("<");
      buffer.append("exception");
      buffer.append(">");
      buffer.append(FormattingConstants.LINE_SEPARATOR);

      //append second level
      buffer.append(indent);
      // The indent plus four spaces nests className and details one level inside the exception
      // element.
      buffer.append("    ");
      buffer.append("<");
      buffer.append("className");
      buffer.append(">");
      buffer.append(e.getClass().getName());
      buffer.append("</");
      buffer.append("className");
      buffer.append(">");
      buffer.append(FormattingConstants.LINE_SEPARATOR);

      buffer.append(indent);
      buffer.append("    ");
      buffer.append("<");
      buffer.append("details");
      buffer.append(">");
      // String.valueOf turns a null message into the text null, so escapeAttribute never receives
      // null from this call.
      buffer.append(BrokerResponseGenerator.escapeAttribute(String.valueOf(e.getMessage())));
      buffer.append("</");
      buffer.append("details");
      buffer.append(">");
      buffer.append(FormattingConstants.LINE_SEPARATOR);

      //append first level
      buffer.append(indent);
      buffer.append("</");
      buffer.append("exception");
      buffer.append(">");
      buffer.append(FormattingConstants.LINE_SEPARATOR);
    }

    buffer.append(indent);
    buffer.append("</");
    buffer.append("error");
    buffer.append(">");
    buffer.append(FormattingConstants.LINE_SEPARATOR);

    // trim strips the indent before the first tag and the trailing whitespace at the end, while
    // the inner lines keep their indent.
    return buffer.toString().trim();
  }

}
