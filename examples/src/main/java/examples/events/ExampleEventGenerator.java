package examples.events;

import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.events.Event;
import com.caldazo.om.support.common.EntityKeyBase;
import com.caldazo.om.support.common.EntityValueBase;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.om.support.util.OmEntityValueEventGenerator;

import java.io.PrintStream;
import java.util.Date;

/**
 * Example: the event generator plug-in that OmEventSupplier loads by class name. OmEventSupplier
 * passes the entity type, the event type and a running event id; each call builds an event of
 * that type, stamped with the current time and this process's server DN, for an entity value whose
 * key is (entity type, event id, server DN).
 */
public class ExampleEventGenerator implements OmEntityValueEventGenerator {

  public Event generateEntityValueEvent(String entityType, String eventType, int eventId, PrintStream printStream) {
    EventImpl event = new EventImpl();
    try {
      event.setEventTime(new Date());
      event.setEventType(eventType);
      event.setServerDN(ServerDN.getServerDN());
      EntityKeyBase key = new EntityKeyBase();
      key.setEntityType(entityType);
      key.setPrimaryKey(String.valueOf(eventId));
      key.setServerDN(ServerDN.getServerDN());
      EntityValueBase value = new EntityValueBase();
      value.setEntityKey(key);
      event.setEntityValue(value);
    } catch (Exception e) {
      e.printStackTrace(printStream);
    }
    return event;
  }
}
