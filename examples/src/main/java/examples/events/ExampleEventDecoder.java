package examples.events;

import com.caldazo.om.events.Event;
import com.caldazo.om.support.util.OmEntityValueEventDecoder;

import java.io.PrintStream;

/**
 * Example: the event decoder plug-in that OmEventSessionSubscriber loads by class name. It prints
 * the type, time, server DN and entity key of each event it receives.
 */
public class ExampleEventDecoder implements OmEntityValueEventDecoder {

  public void decodeEvent(PrintStream printStream, Event theEvent) {
    try {
      printStream.println("Event " + theEvent.getEventType() + " at " + theEvent.getEventTime()
          + " from " + theEvent.getServerDN() + " for " + theEvent.getEntityValue().getEntityKey());
    } catch (Exception e) {
      e.printStackTrace(printStream);
    }
  }
}
