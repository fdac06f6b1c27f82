/*
 * Tests the XML helpers in Util on temporary files: pretty-printing in place, namespace-aware
 * parsing, schema validation that gathers every problem into one message, and replacing the final
 * part of a path.
 */
package com.caldazo.provision.core.pckage.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caldazo.provision.core.ValidationException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.w3c.dom.Document;

public class UtilTest {

  /**
   * Temporary files are written as UTF-8 and removed when the JVM exits.
   */
  private static File write(String suffix, String text) throws Exception {
    File file = File.createTempFile("util", suffix);
    file.deleteOnExit();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  /**
   * A package root with one or more entity elements; each entity needs a string key and may have
   * an integer size.
   */
  private static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
    + "<xs:element name=\"package\"><xs:complexType><xs:sequence>"
    + "<xs:element name=\"entity\" maxOccurs=\"unbounded\"><xs:complexType>"
    + "<xs:attribute name=\"key\" type=\"xs:string\" use=\"required\"/>"
    + "<xs:attribute name=\"size\" type=\"xs:int\"/>"
    + "</xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema>";

  @Test
  public void formatsInPlaceReadsValidatesAndReplaces() throws Exception {
    File xml = write(".xml", "<package><entity key=\"A\" size=\"1\"/><entity key=\"B\"/></package>");
    Util.formatXmlToPrettyForm(xml);
    String pretty = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
    // The file is rewritten with each entity on its own line, indented by four spaces.
    assertTrue(pretty, pretty.contains("<package>\n    <entity key=\"A\" size=\"1\"/>\n    <entity key=\"B\"/>\n</package>"));

    Document doc = Util.getDocument(xml);
    // The document keeps the file URI, and getLocalName is non-null only when parsing is
    // namespace-aware.
    assertEquals(xml.toURI().toString(), doc.getDocumentURI());
    assertEquals("package", doc.getDocumentElement().getLocalName());
    Util.validateXmlByXsd(xml, write(".xsd", XSD));

    // Replacing the last segment "c" with "d" gives "a/b/d", while the middle segment "b" is
    // refused with IllegalArgumentException.
    assertEquals("a/b/d", Util.replaceOffset("a/b/c", "c", "d"));
    try {
      Util.replaceOffset("a/b/c", "b", "d");
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void validationExceptionListsEveryProblem() throws Exception {
    // The document breaks the schema three times: size "many" is not an int, the entity has no
    // key, and other is not allowed.
    File xml = write(".xml", "<package><entity size=\"many\"/><other/></package>");
    try {
      Util.validateXmlByXsd(xml, write(".xsd", XSD));
      fail();
    } catch (ValidationException e) {
      String message = e.getMessage();
      // The message starts with the file URI and ": " and mentions all three problems.
      assertTrue(message, message.startsWith(xml.toURI().toString() + ": "));
      assertTrue(message, message.contains("many"));
      assertTrue(message, message.contains("'key'"));
      assertTrue(message, message.contains("other"));
    }
  }
}
