package com.caldazo.om.support.events;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.om.events.Event;
import com.caldazo.om.events.EventDemultiplexor;
import com.caldazo.om.events.EventFilter;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.events.EventManager;
import com.caldazo.om.events.EventManagerFactory;
import com.caldazo.om.events.Subscription;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.EventSession;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Routes each incoming event to the listeners subscribed to its event type. There is one instance
 * per server DN, entity type and session type key. Instances are held in a static table and never
 * removed from it here.
 */
public class EventDemultiplexorImpl
   implements EventDemultiplexor
{
   /**
    * Maps an event type string to a Vector of SubscriptionData in subscription order. Event
    * delivery walks these lists.
    */
   protected Hashtable listenerMap = null;
   /**
    * Maps a cookie to its SubscriptionData. Unsubscribe looks a subscription up here first.
    */
   protected Hashtable subscriptionMap = null;
   protected String entityType = "";
   /**
    * Next cookie number. It starts at 0 and goes up by one per subscribe, so cookies run "0", "1",
    * "2" and so on.
    */
   protected long cookieFactory = 0;

   /**
    * Maps the cache key (serverDN + entityType + sessionType) to its demultiplexor.
    */
   protected static Hashtable demultiplexors = new Hashtable();
   

   /**
    * Protected constructor to ensure that the factory method must be used
    * to obtain a reference.
    *
    * @param entityType the entity type associated with this demultiplexor.
    */
   protected EventDemultiplexorImpl (String entityType)
                          throws OMIllegalStateException, OMIllegalArgumentException
   {
      listenerMap = new Hashtable();
      subscriptionMap = new Hashtable();
      this.entityType = entityType;

      // Registers with the event manager for this entity type. A null manager or a lookup failure
      // is logged and rethrown as OMIllegalStateException, so no instance is ever returned
      // unregistered.
      try {
         
         EventManagerFactory eventManagerFactory = new EventManagerFactoryImpl();
         EventManager eventManager =  eventManagerFactory.getEventManager(this.entityType);
         if (eventManager == null)
         {
            OMIllegalStateException ex = new OMIllegalStateException(
               "Unable to create event manager: please check if topics are correctly initialised.");
            LoggingManager.getLogger(this.getClass()).error(ex);
            throw ex;
         }
         eventManager.register(this);
      }
      catch (ObjectNotFoundException onfe)
      {
         LoggingManager.getLogger(this.getClass()).error(onfe);
         throw new OMIllegalStateException(onfe.getMessage());
      }

      return;
   } // constructor


   /**
    * A factory method to create instances of EventDemultiplexors. Only one
    * instance of an EventDemultiplexor exists for a given entity, server
    * process and client process combination.
    * 
    * @param entityType the entity type.
    * @param sessionType the type of application container using the server.
    * @param serverDN the logical name of the server.
    * @return EventDemultiplexor a reference to an existing or newly
    * created Event Demultiplexor object.
    * @throws OMIllegalStateException an error has occurred creating the event demultiplexor.
    * @throws OMIllegalArgumentException a bad parameter supplied.
    */
   public static final synchronized EventDemultiplexor getEventDemultiplexor (
                    String entityType, String sessionType, String serverDN ) 
                    throws OMIllegalStateException, OMIllegalArgumentException
   {
      // The key is plain concatenation with no separator: "srv1" + "Alarm" + "GUI" gives
      // "srv1AlarmGUI".
      StringBuffer builder = new StringBuffer ();
      builder.append ( serverDN );
      builder.append ( entityType );
      builder.append ( sessionType );

      String id = builder.toString ();

      EventDemultiplexor ed =
         ( EventDemultiplexor ) demultiplexors.get ( id );

      // The class-level lock gives two callers with the same key the same instance. If the
      // constructor throws, nothing is cached and the next call tries again.
      if ( null == ed )
      {
         ed = new EventDemultiplexorImpl ( entityType );
         demultiplexors.put ( id, ed );
      }

      return ed;
   } // getEventDemultiplexor

   
   /** 
    * A factory method to create instances of EventDemultiplexors.
    * 
    * @param servant the EventSession servant requesting a multiplexor.
    * @return EventDemultiplexor a reference to an existing or newly
    * created Event Demultiplexor object.
    * @throws OMIllegalStateException an error has occured creating the demultiplexor.
    * @throws OMIllegalArgumentException a bad argument has been specified.
    */
   public static final synchronized EventDemultiplexor getEventDemultiplexor (
                            EventSession servant )
                            throws OMIllegalStateException, OMIllegalArgumentException
   {
      // Delegates using the servant's own entity type, session type and server DN.
      return getEventDemultiplexor (
         servant.getEntityType (), 
         servant.getSessionType (), 
         servant.getServerDN ()
      );
   } // getEventDemultiplexor (EventSession)

   public void event(Event evt)
      throws RemoteException
   {
      Vector v = null;

      // A null event is ignored without notice.
      if (null == evt) return;

      try
      {
         // An invalid event type reaches the remote caller as a RemoteException.
         v = (Vector) listenerMap.get(evt.getEventType());
      }
      catch (OMIllegalStateException ise)
      {
         LoggingManager.getLogger(this.getClass()).error(ise);
         throw new RemoteException("The Event object is not valid.");
      }

      // With no subscribers for this type the event is dropped. Listeners are called in
      // subscription order, and an exception from one stops delivery to the rest.
      if (null != v)
      {
         for (int i=0; i< v.size(); i++)
         {
            EventListener listener = ((SubscriptionData)v.elementAt(i)).listener;
            listener.event(evt);
         }
      }
   } // event


   public synchronized Subscription subscribe(EventFilter filter, EventListener listener)
      throws OMIllegalStateException, OMIllegalArgumentException, RemoteException
   {
      // The value is read before the increment, so the first subscription gets cookie "0".
      String cookie = new Long(cookieFactory++).toString();

      Subscription subscription = SubscriptionImpl.makeSubscription(cookie, filter);

      SubscriptionData data = new SubscriptionData(subscription, listener, cookie);

      // Each subscription is stored under both its cookie and its filter's event type. Unsubscribe
      // must clear both.
      subscriptionMap.put(cookie, data);

      Vector v = (Vector) listenerMap.get(filter.getEventType());

      // The first subscriber for a type creates that type's list.
      if (v == null)
      {
         v = new Vector();
         listenerMap.put(filter.getEventType(), v);
      }

      v.add(data);

      return subscription;
   } // subscribe


   public void unsubscribe(Subscription subscription)
      throws OMIllegalStateException, OMIllegalArgumentException, RemoteException
   {
      // The entry is removed from the cookie map before the type list is checked. If a later check
      // throws, the cookie entry is already gone.
      SubscriptionData data = 
         (SubscriptionData) subscriptionMap.remove(subscription.getEventCookie());

      if (data == null)
      {
         throw new OMIllegalStateException(
            "The Event Demultiplexor does not recognise the Subscription.");
      }

      // The list is found through the subscription's filter, so that filter must report the same
      // event type it had at subscribe time.
      Vector v = (Vector) listenerMap.get(subscription.getEventFilter().getEventType());

      if (v == null)
      {
         throw new OMIllegalStateException(
            "The Event Demultiplexor has not been initialised properly.");
      }

      boolean removed = v.remove(data);

      if (!removed)
      {
         throw new OMIllegalStateException(
            "The Event Demultiplexor does not recognise the listener.");
      }
   } // unsubscribe


   /**
    * No action is taken at package start or end.
    */
   public void endPackage()
   {
   }


   public void startPackage()
   {
   }


   /**
    * Private inner class to hold subscription data.
    *
    * @see com.caldazo.om.events.Subscription
    * @see com.caldazo.om.events.EventListener
    */
   private final class SubscriptionData
   {
      public Subscription subscription = null;
      public EventListener listener = null;
      public String cookie = null;

      /**
       * Constructor
       *
       * @param subscription the Subscription associated with this data.
       * @param listener the listener notified of matching events.
       * @param cookie the cookie identifying the subscription.
       */
      public SubscriptionData (Subscription subscription, EventListener listener, String cookie)
      {
         this.subscription = subscription;

         this.listener = listener;

         this.cookie = cookie;
      } // constructor
   } // SubscriptionData

} // EventDemultiplexorImpl
