/*
 * Writes elements to a Writer through an indenting StAX stream, holding back each start tag until
 * it is known whether the element has children. A stack holds the elements that have started but
 * not ended. startElement writes the waiting parent's start tag and attributes when its first
 * child arrives. endElement either closes that open tag or writes a childless element in full,
 * then pops the stack and checks that the ended element was the innermost one. close flushes and
 * closes the stream and goes last.
 */
package com.caldazo.provision.core.spi;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.io.Writer;
import java.util.List;
import java.util.Stack;

import javanet.staxutils.IndentingXMLStreamWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.SAXException;

/**
 * A class that writes Provisionable elements as StAX nodes.
 *  
 */
public final class ProvisionableElementStAXWriter
  implements ProvisionableElementWriter {

  private static final CTLogger LOGGER =
    LoggingManager.getLogger(ProvisionableElementStAXWriter.class);
  private final IndentingXMLStreamWriter writer;
  /**
   * The top of the stack is the innermost element that has started and not yet ended.
   */
  private final Stack<ProvisionableElement> stack =
    new Stack<ProvisionableElement>();
  /**
   * A single factory is shared by every instance.
   */
  private static XMLOutputFactory xmlof = XMLOutputFactory.newInstance();

  /**
   * Takes the writer.
   * @param writer
   */
  public ProvisionableElementStAXWriter(final Writer writer) {
    try {
      XMLStreamWriter xmlStreamWriter =
        xmlof.createXMLStreamWriter(writer);
      IndentingXMLStreamWriter xsw =
        new IndentingXMLStreamWriter(xmlStreamWriter);
      this.writer = xsw;
    } catch(XMLStreamException xse) {
      throw new Error(xse); // TODO: Use a CTException
    }
  }

  public void close() {
    try {
      writer.flush();
      writer.close();
    } catch(XMLStreamException xse) {
      throw new Error(xse);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void endElement(final ProvisionableElement el) throws SAXException {
    try {
      final String value = el.getValue();

      // Elements without children, value or attributes end up as
      // self-closing tags.
      if(el.hasChildren()) { // It does have children.
        // The start tag and attributes were written when the first child started, so only any text
        // and the end tag are left; the text follows the children.
        if(value != null) {
          writer.writeCharacters(value);
        }
        writer.writeEndElement();
      } else { // Where we need to handle empty elements...
        // For example, a childless element with no value gives <a x="1"/>, and one with value "v"
        // gives <a x="1">v</a>.
        if(value == null) {
          writer.writeEmptyElement(el.getName());
        } else {
          writer.writeStartElement(el.getName());
          // writeCharacters below will close with writeEndElement
        }
        // Attributes must follow the start tag directly, before any character data is written.
        writeAttributes(el.getAttributes());
        if(value != null) {
          writer.writeCharacters(value);
          writer.writeEndElement();
        }
        // A size of one means the element being ended is the outermost one on the stack.
        if(stack.size() == 1) {
          writer.writeCharacters(""); // Hack - to force a newline after the last element
        }
      }
    } catch(XMLStreamException xse) {
      throw new SAXException(xse);
    }

    // The pop comes after the output is written, so an out-of-order end has already reached the
    // stream before the exception is thrown.
    ProvisionableElement last = stack.pop();
    if(last != el) {
      String error = LOGGER.error(71, new Object[] {el, last});
      throw new IllegalStateException(error);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void startElement(final ProvisionableElement el) throws SAXException {
    if(!stack.isEmpty()) {
      ProvisionableElement cur = stack.peek();
      // The parent's start tag is written only on its first child; the flag stops it being written
      // again for later children.
      if(!cur.isOpened()) {
        try {
          writer.writeStartElement(cur.getName());
          cur.setOpened();
          List<ProvisionableAttribute> attribs = cur.getAttributes();
          if(attribs != null) {
            writeAttributes(attribs);
            // Clearing the list keeps these attributes from being written a second time.
            cur.nullAttributes();
          }
        } catch(XMLStreamException xse) {
          throw new SAXException(xse);
        }
      }
    }
    stack.push(el);
  }

  private void writeAttributes(List<ProvisionableAttribute> attribs) throws XMLStreamException {

    if(attribs == null) {
      return;
    }

    for(ProvisionableAttribute pa : attribs) {
      String value = pa.getValue();
      // Attributes with a null value, which attribute(String, String) accepts, are left out.
      if(value != null) {
        writer.writeAttribute(pa.getName(), pa.getValue());
      }
    }
  }
}
