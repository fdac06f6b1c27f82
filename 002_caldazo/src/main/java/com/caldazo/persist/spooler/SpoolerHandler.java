package com.caldazo.persist.spooler;

import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.uid.KeyGenerator;
import com.caldazo.persist.util.Content;

import java.lang.reflect.Method;

/**
 * Writes objects of one class to one table through the INSERT statement that SpoolerMap
 * registered with the Spooler: reads the values through the getters, in column order, after
 * the PKUID when the table has one.
 */
public class SpoolerHandler
{
	private final Spooler persistence;
	private final int contextId;
	private final String table;
	private final int paramCount;
	private final Method[] getters;
	private final Method getPKUID;
	private final Method setPKUID;
	private final boolean[] mandatory;
	private final String[] fieldNames;
	private final KeyGenerator keyGenerator;
	private final int hasPKUID;
	private final CTLogger trace;

	public SpoolerHandler(Spooler persistence, int contextId, String table, int paramCount, Method[] getters,
		Method getPKUID, Method setPKUID, boolean[] mandatory, String[] fieldNames, KeyGenerator keyGenerator,
		int hasPKUID, CTLogger trace)
	{
		this.persistence = persistence;
		this.contextId = contextId;
		this.table = table;
		this.paramCount = paramCount;
		this.getters = getters;
		this.getPKUID = getPKUID;
		this.setPKUID = setPKUID;
		this.mandatory = mandatory;
		this.fieldNames = fieldNames;
		this.keyGenerator = keyGenerator;
		this.hasPKUID = hasPKUID;
		this.trace = trace;
	}

	/**
	 * Queues the object for insertion. A missing PKUID is taken from the key generator and set
	 * on the object (through its setPKUID method, or as a Content when the class was registered
	 * with its bean data).
	 *
	 * @throws PersistenceException when a value cannot be read, a key cannot be had or a mandatory
	 *             value is null
	 */
	public void persist(Object bean) throws PersistenceException
	{
		Object[] values = new Object[paramCount];
		try
		{
			if (hasPKUID > 0)
			{
				Object key = getPKUID != null ? getPKUID.invoke(bean) : ((Content) bean).getPKUID();
				if (key == null && keyGenerator != null)
				{
					key = keyGenerator.generateKey();
					if (setPKUID != null)
						setPKUID.invoke(bean, key);
					else if (getPKUID == null)
						((Content) bean).setPKUID(key);
				}
				if (key == null)
					throw new PersistenceException(table + ".PKUID is null");
				values[0] = key;
			}
			for (int i = 0; i < getters.length; i++)
			{
				Object value = getters[i].invoke(bean);
				if (value == null && mandatory[i])
					throw new PersistenceException(table + "." + fieldNames[i] + " is mandatory");
				values[i + hasPKUID] = value;
			}
		} catch (PersistenceException ex)
		{
			throw ex;
		} catch (Exception ex)
		{
			trace.error(ex);
			throw new PersistenceException(ex);
		}
		persistence.persistPrepared(contextId, values);
	}
}
