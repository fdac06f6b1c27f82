/*
 * Checks that ProvisionableWrapper writes what a Provisionable appends as indented XML, escapes
 * text, leaves out an attribute whose third argument is false, and leaves the writer open.
 */
package com.caldazo.provision.core.util;

import static org.junit.Assert.assertEquals;

import com.caldazo.provision.core.spi.Provisionable;
import com.caldazo.provision.core.spi.ProvisionableElement;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.xml.sax.SAXException;

public class ProvisionableWrapperTest {

  @Test
  public void writesProvisionableAsIndentedXml() throws Exception {
    Provisionable account = new Provisionable() {
      public void appendXML(ProvisionableElement el) throws SAXException {
        ProvisionableElement a = el.startElement("account");
        a.attribute("name", "alice");
        // This attribute is absent from the expected output.
        a.attribute("quota", " ", false);
        ProvisionableElement m = a.startElement("mailbox");
        m.attribute("id", "1");
        m.endElement();
        // The "<" in the text content must come out as "&lt;".
        a.startElement("note", "a < b").endElement();
        a.endElement();
      }
    };
    File file = File.createTempFile("wrapper", ".xml");
    file.deleteOnExit();
    FileWriter writer = new FileWriter(file);
    new ProvisionableWrapper().toXML(writer, account);
    // Writing after toXML succeeds only if the wrapper did not close the writer.
    writer.write("<!-- still open -->");
    writer.close();
    // Nested elements are indented by two spaces, an empty element is self-closed, and no newline
    // follows the root end tag.
    assertEquals("<account name=\"alice\">\n  <mailbox id=\"1\"/>\n  <note>a &lt; b</note>\n</account><!-- still open -->",
      new String(Files.readAllBytes(file.toPath()), "UTF-8"));
  }
}
