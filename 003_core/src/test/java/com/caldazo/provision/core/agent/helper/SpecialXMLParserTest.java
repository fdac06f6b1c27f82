/*
 * Runs the SpecialXMLParser self-test main method with System.out redirected into a buffer, then
 * checks the printed report.
 */
package com.caldazo.provision.core.agent.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SpecialXMLParserTest {

  @Test
  public void selfTestPassesEveryCase() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      SpecialXMLParser.main(new String[0]);
    } finally {
      // Restoring in finally keeps a throwing main from leaving later tests writing into the
      // buffer.
      System.setOut(stdout);
    }
    String printed = out.toString();
    // Case 17 must be reached; the whole printout is the failure message if any case reports a
    // failure.
    assertTrue(printed.contains("Test 17"));
    assertFalse(printed, printed.contains("Test failed"));
  }
}
