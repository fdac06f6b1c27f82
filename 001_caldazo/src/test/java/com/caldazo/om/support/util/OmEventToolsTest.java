/*
 * Runs the event subscriber and supplier command-line tools in one JVM with stdout captured, waits
 * up to ten seconds for the subscriber to report four events, then checks that output and that no
 * thread of the supplier's nested classes is left.
 */
package com.caldazo.om.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldazo.stubs.BrokerRule;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The event supplier publishes generated events that the event subscriber decodes.
 */
public class OmEventToolsTest {

  @ClassRule
  public static final BrokerRule broker = new BrokerRule();

  @Test
  public void subscriberDecodesWhatTheSupplierPublishes() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream console = System.out;
    // Autoflush makes each println reach the buffer that the polling loop reads.
    System.setOut(new PrintStream(out, true));
    try {
      OmEventSessionSubscriber.main(new String[] {"Tools", "examples.events.ExampleEventDecoder", "4", "true"});
      OmEventSupplier.main(new String[] {"Tools", "Update", "examples.events.ExampleEventGenerator", "2", "2", "0"});
      long end = System.currentTimeMillis() + 10000;
      while (!out.toString().contains("finally received 4 events") && System.currentTimeMillis() < end) {
        Thread.sleep(20);
      }
    } finally {
      System.setOut(console);
    }
    String printed = out.toString();
    assertTrue(printed, printed.contains("finally received 4 events"));
    // Limit -1 keeps trailing empty strings, so pieces minus one counts every occurrence; xAyA
    // split on A gives three pieces, two occurrences.
    assertEquals(4, printed.split("Event Update at ", -1).length - 1);
    // the supplier has stopped its generator and batch worker when main returns
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      assertFalse(thread.getClass().getName(), thread.getClass().getName().startsWith(OmEventSupplier.class.getName() + "$"));
    }
  }
}
