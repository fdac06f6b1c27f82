package com.caldazo.provision.core.agent.helper.om;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversion of {@link EntityValueIterator}s into lists of {@link EntityValue}s.
 */
public class SearchIteratorHelper
{
    /**
     * Private because there are no instances of this class.
     */
    private SearchIteratorHelper()
    {
    }

    /**
     * Get all the {@link EntityValue}s from the specified {@link EntityValueIterator}.
     * 
     * @param iterator
     *            The {@link EntityValueIterator} from which {@link EntityValue}s are to be
     *            retrieved. The {@link EntityValueIterator} may be <code>null</code>, in which case an empty {@link java.util.List} is returned.
     * @param batchSize
     *            The number of {@link EntityValue}s to ask for from the {@link EntityValueIterator} in each batch.
     * @return The {@link EntityValue}s read from the {@link EntityValueIterator}. If no {@link EntityValue}s are
     *         available, then an empty {@link java.util.List} is returned.
     * @exception java.lang.Exception
     *                Any exception raised by the iterator.
     */
    private static List convertIteratorToList(EntityValueIterator iterator, int batchSize) throws Exception
    {
        // A null iterator is logged as a warning and yields an empty list rather than an
        // exception.
        ArrayList returnValue = new ArrayList();

        if (iterator == null)
        {
            final CTLogger logger = LoggingManager.getLogger(SearchIteratorHelper.class);
            logger.warn(61);

            return returnValue;
        }

        EntityValue[] batch = null;

        // Stops only on a null or empty batch; a batch shorter than batchSize leads to another
        // call.
        for (;;)
        {
            // Nothing here checks the returned batch length against batchSize.
            batch = iterator.getNext(batchSize);

            if (batch == null)
            {
                return returnValue;
            }

            for (int loop = 0; loop < batch.length; loop++)
            {
            	returnValue.add(batch[loop]);
            }
            
            if (batch.length == 0)
            {
            	return returnValue;
            }
        }
    }

    /**
     * Public, unlike the list conversion; a RemoteException from release is logged, not thrown,
     * and null is ignored.
     */
    public static void release(EntityValueIterator iterator)
    {
        if (iterator == null)
        {
            return;
        }

        try
        {
            iterator.release();
        }
        catch (RemoteException exception)
        {
            final CTLogger logger = LoggingManager.getLogger(SearchIteratorHelper.class);
            logger.error(62, exception);
        }
        
        iterator = null;
    }
}
