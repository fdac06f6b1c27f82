/*
 * Obtains an event manager for each entity type by delegating to the factory fetched once from
 * JMSEventManagerImpl.getInstance() at construction. If that fetch fails, the error is logged and
 * the field stays null, so every later request fails with an illegal-state error. Each request
 * checks the entity for null first and then passes it through. Illegal-state errors are logged and
 * rethrown unchanged, and any other failure is wrapped in ObjectNotFoundException.
 */
package com.caldazo.om.support.events;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.om.events.EventManager;
import com.caldazo.om.events.ExtEventManagerFactory;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;

public class EventManagerFactoryImpl
  implements ExtEventManagerFactory
{
  protected ExtEventManagerFactory jmsEventManagerFactory = null;


  public EventManagerFactoryImpl()
  {
    super();
    try
    {
      jmsEventManagerFactory = JMSEventManagerImpl.getInstance();
    }
    catch (Exception ex)
    {
      // The failure is swallowed here, and getEventManager reports it on each call.
      LoggingManager.getLogger(this.getClass()).error(ex);
    }
  }

  

  public EventManager getEventManager(String entity) throws OMIllegalStateException, OMIllegalArgumentException, ObjectNotFoundException
  {
    // This short form initialises both the sender and the receiver.
    return getEventManager(entity, true, true);
  }



  /* (non-Javadoc)
   * @see com.caldazo.om.events.ExtEventManagerFactory#getEventManager(java.lang.String, boolean, boolean)
   */
  public EventManager getEventManager(String entity, boolean initSender, boolean initReceiver) 
      throws OMIllegalStateException, OMIllegalArgumentException, ObjectNotFoundException
  {

    if (entity == null)
    {
      throw new OMIllegalArgumentException("A valid EntityValue type must be supplied.");
    }

    if (jmsEventManagerFactory == null)
    {
      throw new OMIllegalStateException(
        "Failed to initialise a connection to the JMS Event Manager Factory on startup.");
    }
   
    try
    {
      return jmsEventManagerFactory.getEventManager(entity, initSender, initReceiver);
    }
    catch (OMIllegalStateException ose) 
    {
      LoggingManager.getLogger(this.getClass()).error(ose); 
      throw ose;
    }
    catch (Exception ex)
    {
      // Any other exception becomes an ObjectNotFoundException carrying the cause's message. The
      // demultiplexor constructor converts that into an illegal-state error.
      LoggingManager.getLogger(this.getClass()).error(ex);
      throw new ObjectNotFoundException(
        "Failed to identify a JMS Event Manager reference. " + ex.getMessage());
    }

  }


}
