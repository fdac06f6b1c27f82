/*
 * Serialises a SAX element's attributes as a self-closing XML tag, one escaped attribute per line.
 */
package com.caldazo.provision.core.format;

import com.caldazo.provision.core.broker.processor.BrokerResponseGenerator;
import com.caldazo.provision.core.spi.xml.FormattingConstants;

import org.xml.sax.Attributes;

public class SAXObjectResponse{

  public SAXObjectResponse() {
  }

   public String formatObjectAttributes(String elementName, Attributes attributes, String indent){
     StringBuffer buffer = new StringBuffer();

     buffer.append(indent);
     buffer.append("<");
     buffer.append(elementName);

     if (attributes != null){
       int length = attributes.getLength();

       for (int i=0;i<length;i++){
         // The first attribute follows the element name after a space. Each later attribute starts
         // at the indent plus four spaces, because the previous one ended with a line separator.
         if (i==0){
           buffer.append(" ");
         }
         else{
           //more than one attribute, so take actions
           buffer.append(indent);
           buffer.append("    ");
         }

         buffer.append(attributes.getQName(i));
         buffer.append("=\"");
         buffer.append(BrokerResponseGenerator.escapeAttribute(attributes.getValue(i)));
         buffer.append("\"");
         buffer.append(FormattingConstants.LINE_SEPARATOR);
       }

     }

     // With null or zero attributes, /> follows the name directly; otherwise it sits on its own
     // line.
     buffer.append("/>");
     buffer.append(FormattingConstants.LINE_SEPARATOR);

     return buffer.toString().trim();
   }
}
