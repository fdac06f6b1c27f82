package com.caldazo.persist.spooler;

import com.caldazo.jdbc.connection.ConnectionController;
import com.caldazo.jdbc.connection.ConnectionException;
import com.caldazo.jdbc.connection.GenericPoolConnection;
import com.caldazo.jdbc.connection.MonitoredPreparedStatement;
import com.caldazo.jdbc.extension.DriverExtensionManager;
import com.caldazo.jdbc.pool.PoolException;
import com.caldazo.jdbc.pool.PoolType;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.relation.dictionary.RelationException;
import com.caldazo.jdbc.relation.dictionary.Schema;
import com.caldazo.jdbc.relation.dictionary.SchemaBroker;
import com.caldazo.jdbc.relation.dictionary.SchemaNameSpace;
import com.caldazo.jdbc.session.Session;
import com.caldazo.jdbc.session.xml.SessionXMLReader;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.relational.PersistentMapping;
import com.caldazo.persist.relational.oracle.AutoTableCreator;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.util.TimeOffset;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import oracle.jdbc.OraclePreparedStatement;

/**
 * jdbc spooler
 */
public class Spooler
{
	final SpoolerParams config;
	protected final com.caldazo.log.spi.CTLogger trace;
	private WriterThread writer = null;
	private final ArrayList<SpoolerContext> contextList = new ArrayList<SpoolerContext>(5);
	private Batch currentBatch = null;
	protected final Session session;
	private final Schema schema;
	private int lastContextId = 0;
	/** Spooler id */
	protected final String name;

	volatile boolean isFailed = false;

	boolean oracleBatching = false;
	
	// a hashmap of PContexts currently registered with this persistence port
	private final java.util.HashMap<SpoolerContext,SpoolerContext> contextMap = new java.util.HashMap<SpoolerContext,SpoolerContext>();

	private final Flusher flusher;

	
	/**
	 * Constructs a spooler: opens the database session, resolves the schema
	 * and creates the tables if configured to. The worker threads are started
	 * by {@link #start()}.
	 * 
	 * @param name the spooler id
	 * @param config the persistence configuration object
	 * 
	 * @throws RuntimeException if initialisation fails for some reason
	 */
	public Spooler(String name, SpoolerParams config)
	{
		this.name = name;
		this.flusher = new Flusher();
		this.trace =  LoggingManager.getAdapterLogger(getClass(), name+"Persistence");
		this.config = config;
		// The session must be opened before getSchema, which names the schema after the connection
		// user, and the schema must exist before createTables.
		session = openSession(config.sessionFile);
		schema = getSchema();
		if (config.createTables)
			createTables();
	}

	/**
	 * Registers a Persistence Context. A context that is already registered
	 * is not registered again; the previously registered instance is returned.
	 * 
	 * @param pContext the context to register
	 * @return the registered context
	 */
	public final synchronized SpoolerContext registerPersistenceContext(SpoolerContext pContext)
	{
		// Lookup uses the context's equals and hashCode, so an equal context registered earlier is
		// returned and keeps its identifier.
		SpoolerContext found = contextMap.get(pContext);
		if (found != null)
		{
			return (found);
		}
		contextMap.put(pContext, pContext);
		// Identifiers are handed out from 0 in registration order, so they match the positions in
		// contextList and the preparedPool slots of each batch.
		pContext.setIdentifier(lastContextId++);
		contextList.add(pContext);

		if (writer != null)
		{
			// Once the writer is running, both batches are rebuilt so that they have a slot for
			// the new identifier.
			SpoolerContext[] contextsArray = contextList.toArray(new SpoolerContext[0]);
			// Pending values would be lost when the batch is replaced, so registering while values
			// are queued is refused.
			if (currentBatch.count > 0) 
				throw new RuntimeException("Batch is already processed");
			currentBatch = new Batch(config.batchThreshold, contextsArray);
			// The swap waits until the writer has released its previous batch; the batch it
			// returns is discarded and replaced by a fresh one.
			writer.swap(currentBatch);
			currentBatch = new Batch(config.batchThreshold, contextsArray);
			// The writer gets the new array, and the new context gets a statement on the writer's
			// connection when one is allocated; otherwise allocation prepares it.
			synchronized (writer.writer)
			{
				writer.pContexts = contextsArray;
				if (writer.allocatedConnection != null)
				{
					try
					{
						pContext.setInsertPreparedStatement(writer.allocatedConnection.getConnection().prepareStatement(pContext.getInsertPreparedStatementStr()));
					} catch (SQLException ex)
					{
						trace.error(ex);
						throw new RuntimeException(ex);
					}
				}
			}
		}
		return (pContext);
	}

	/**
	 * Return database session.
	 * @return supplied session
	 */
	public Session getSession()
	{
		return (session);
	}

	/**
	 * Return configuration parameters
	 * @return configuration parameters
	 */
	public SpoolerParams getConfig()
	{
		return (config);
	}
	
	/**
	 * Starts this object.
	 * Sets processing batch and the batch to transfer to DB
	 * Starts writer and flusher tasks
	 */
	public final void start()
	{
		// Contexts registered before this point are captured in this array; the writer keeps its
		// own copy of it.
		SpoolerContext[] contextsArray = contextList.toArray(new SpoolerContext[0]);
		// Two separate batches are needed: callers fill currentBatch while the writer holds the
		// other one as its released batch, ready to be swapped in.
		currentBatch = new Batch(config.batchThreshold, contextsArray);
		Batch writerBatch = new Batch(config.batchThreshold, contextsArray);
		writer = new WriterThread(this, writerBatch, contextsArray);
		writer.start();
		// A flushSleep of zero or less disables time based flushing; batches are then written only
		// when full or on an explicit flush.
		if (config.flushSleep > 0)
		{
			flusher.start();
		}
	}

	/**
	 * Opens the database session described by the given XML resource.
	 */
	private Session openSession(String resource)
	{
		try
		{
			InputStream inputStream = XMLReader.open(resource);
			SessionXMLReader sessionXMLReader = new SessionXMLReader();
			sessionXMLReader.parse(inputStream);
	
			return (sessionXMLReader.getSessionXMLBroker().getSession());
		} catch (Exception ex)
		{
			trace.error(ex);
			throw new RuntimeException(ex);
		}
	}

	public GenericPoolConnection getConnection() throws PoolException
	{
		return session.getConnection(PoolType.write);
	}

	private Schema getSchema()
	{
		try
		{
			String tableSpace = session.getConnectionDataSource().getUser();

			// The schema name space is the connection user, so relations are looked up per
			// database user; an existing registered schema is reused.
			SchemaNameSpace nameSpace = SchemaNameSpace.getNameSpace(tableSpace);
			Schema sch = SchemaBroker.getSchemaBroker().lookup(nameSpace);
			if (sch == null)
				sch = new Schema(nameSpace);
			return (sch);
		} catch (Exception ex)
		{
			trace.error(ex);
			throw new RuntimeException(ex);
		}
	}

	private void createTables()
	{
		TableCreator tableCreator = new TableCreator(this);
		try
		{
			tableCreator.execute();
		} catch (Exception ex)
		{
			trace.error(ex);
			throw new RuntimeException(ex);
		}
	}

	public Relation getRelation(String name)
	{
		Relation relation = schema.lookup(name);
		return (relation);
	}

	public Relation lookupRelation(String name)
	{
		return (schema.lookup(name));
	}

	public void addRelations(Relation[] relations)
	{
		try
		{
			for (int i = 0; i < relations.length; i++)
			{
				relations[i].setSchemaNameSpace(schema.getSchemaNameSpace());
				schema.add(relations[i]);
			}
		} catch (RelationException ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
	}

	public void addRelation(Relation relation)
	{
		try
		{
			relation.setSchemaNameSpace(schema.getSchemaNameSpace());
			schema.add(relation);
		} catch (RelationException ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
		try
		{
			// createTables validates every relation of the schema, not only the one just added.
			createTables();
		} catch (Exception ex)
		{
			trace.error(ex);
			throw new RuntimeException("Failed to create relation " + relation.getRelationName() + ": " + ex.getMessage());
		}
	}

	public int getRelationIndex(String name) throws RelationException
	{
		// The index is the position of the name in the iteration order of the schema relations.
		Iterator it = schema.getRelations().iterator();
		int index = 0;
		while (it.hasNext())
		{
			String relationName = (String) it.next();
			if (relationName.equals(name))
				return (index);
			index++;
		}
		throw new RelationException("Unknown relation: " + name);
	}

	/**
	 * Queues the values for the prepared statement of the given context.
	 * The current batch is flushed when it is full.
	 * @param statementId identifier of the persistence context
	 * @param values the statement parameter values
	 */
	public final synchronized void persistPrepared(int statementId, Object[] values)
	{
		persistPreparedData(statementId, values);
	}

	/**
	 * Holds the spooler lock itself, so the batch is not swapped while the values are added.
	 */
	public final synchronized void persistPreparedData(int statementId, Object[] values)
	{
		if (trace.isDebug4On())
		{
			trace.debug4("Adding the following values to prepared/callable statement " + statementId);
			for (int i = 0; i < values.length; i++)
			{
			trace.debug4("      --- " + values[i] + " ---");
			}
		}

		// Verify that the number of objects to be inserted matches the number
		// of prepared statement question marks.
		if (writer.pContexts[statementId].getInsertPreparedStmtVarNum() != values.length)
		{
			throw new IllegalStateException("Number of arguments mismatch for" + writer.pContexts[statementId].getInsertPreparedStatementStr() + " ==> " + values.length);
		}

		boolean full = currentBatch.addPreparedStatement(statementId, values);

		if (full)
		{
			flush();
			// remember when the buffer was flushed
			synchronized (flusher.lastFlushed)
			{
				flusher.lastFlushed.setTime(System.currentTimeMillis());
			}
		}
	}

	public final synchronized void persistPreparedDirect(int statementId, Object[] values) throws SQLException
	{
		// Verify that the number of objects to be inserted matches the number
		// of prepared statement question marks.

		if (writer.pContexts[statementId].getInsertPreparedStmtVarNum() != values.length)
		{
			throw new IllegalStateException("Number of arguments mismatch for" + writer.pContexts[statementId].getInsertPreparedStatementStr() + " ==> " + values.length);
		}
		synchronized (writer.writer)
		{
			try
			{
				// appendInsert returns the cached statement object of the context
				PreparedStatement st = writer.writer.appendInsert(writer.pContexts[statementId], values);
				int nr = st.executeUpdate();
				// With Oracle batching, executeUpdate may only queue the row in the driver; sendBatch
				// pushes it to the database.
				if (this.oracleBatching)
				{
					OraclePreparedStatement ost;
					// The monitored wrapper has to be unwrapped to reach the Oracle statement.
					if (st instanceof MonitoredPreparedStatement)
					{
						ost = (OraclePreparedStatement) ((MonitoredPreparedStatement) st).getStatement();
					} else
					{
						ost = (OraclePreparedStatement) st;
					}
					ost.sendBatch();
				}
				if (trace.isDebug3On())
					trace.debug3(nr + " records were processed by " + writer.pContexts[statementId].getInsertPreparedStatementStr());
			} catch (SQLException ex)
			{
				trace.error(ex);
				throw ex;
			}
		}
	}
	
    public final synchronized void executeDirect(int statementId,String sql) throws SQLException
    {
		try
		{
		    PreparedStatement st = writer.pContexts[statementId].getInsertPreparedStatement();
			Statement direct = writer.allocatedConnection.getConnection().createStatement();
			try
			{
				direct.execute(sql);
			} finally
			{
				direct.close();
			}
			if (this.oracleBatching)
			{
				OraclePreparedStatement ost;
				if (st instanceof MonitoredPreparedStatement)
				{
					ost = (OraclePreparedStatement) ((MonitoredPreparedStatement) st).getStatement();
				} else
				{
					ost = (OraclePreparedStatement) st;
				}
				ost.sendBatch();
			}
			if (trace.isDebug4On())
				trace.debug4("Executed statement "+sql);
		} catch (SQLException ex)
		{
			trace.error(ex);
			throw ex;
		}
    }	
	
	public final synchronized ResultSet executeSelect(int statementId,Object[] param)
	{
	    // Pending rows are written first so that the query sees them.
	    flush2();
		try
		{
		    SpoolerContext pContext = writer.pContexts[statementId];
			PreparedStatement statement = pContext.getInsertPreparedStatement();
			for (int i = 0; i < param.length; i++)
				writer.writer.setPreparedStatementParam(statement, pContext, i, param[i]);
			return statement.executeQuery();
		} catch (SQLException ex)
		{
			trace.error(ex);
			// A failed query yields null rather than an exception.
			return null;
		}
	}
	
	public final synchronized void flush2()
	{
		// The count is read before swapping because the swap returns a different batch.
		int n = currentBatch.count;
		// The first swap waits until the writer has released its previous batch. When the handed
		// batch held rows, the second swap waits until the writer has released that batch too, so
		// on return every queued row has been written.
		currentBatch = writer.swap(currentBatch);
		if (n>0)
		    currentBatch = writer.swap(currentBatch);
	}

	public final synchronized void commit()
	{
		// All queued rows are written before the commit so that they are part of the transaction.
		flush2();
		try
		{
			writer.allocatedConnection.commit();
			// This lets the writer replace the connection once the refresh interval has passed,
			// now that no uncommitted work is pending.
			writer.requestRefresh();			
		} catch (Exception ex)
		{
			trace.error(ex);
			throw new RuntimeException(ex);
		}
	}

	public final synchronized void rollback()
	{
		flush2();
		try
		{
			writer.allocatedConnection.rollback();			
		} catch (Exception ex)
		{
			trace.error(ex);
			throw new RuntimeException(ex);
		}
	}
	
	public final synchronized void flush()
	{
		if (currentBatch.count > 0) currentBatch = writer.swap(currentBatch);		
	}

	public final synchronized void close()
	{
		// After a failed write the writer thread no longer releases batches, so a swap here would
		// wait indefinitely.
		if (!isFailed)
		{
			int n = currentBatch.count;
			currentBatch = writer.swap(currentBatch);
			if (n>0)
				currentBatch = writer.swap(currentBatch);
		}
	}

	public final synchronized void tryflush()
	{
		// Unlike flush, this never waits: when the writer is still busy the batch stays with the
		// caller.
		if (currentBatch.count > 0) currentBatch = writer.tryToSwap(currentBatch);		
	}	
	
	//
	// PRIVATE
	//

	/**
	 * Buffer of pending statement values, holding one list of value rows per
	 * persistence context.
	 */
	final class Batch
	{
		final SpoolerContext[] persistenceContexts;

		final ArrayList<Object[]>[] preparedPool;

		final int batchThreshold;

		int count = 0;

		Batch(int batchThreshold, SpoolerContext[] contexts)
		{
			this.batchThreshold = batchThreshold;
			persistenceContexts = contexts;
			if (persistenceContexts != null)
			{
				int nbContexts = persistenceContexts.length;
				// Slot i holds the value rows queued for the context with identifier i.
				preparedPool = (ArrayList<Object[]>[]) new ArrayList[nbContexts];
				for (int i = 0; i < nbContexts; i++)
				{
					// The initial capacity spreads the threshold over the contexts, for example
					// 1000 / 4 = 250 rows each. With no contexts the loop does not run, so no
					// division by zero occurs.
					preparedPool[i] = new ArrayList<Object[]>(batchThreshold / nbContexts);
				}
			} else
			{
				preparedPool = (ArrayList<Object[]>[]) new ArrayList[0];
			}
		}

		final synchronized boolean addPreparedStatement(int preparedStatementId, Object[] values)
		{
			// The array is cloned so that the caller may reuse its own array; the elements
			// themselves are shared.
			preparedPool[preparedStatementId].add(values.clone());
			// A threshold of 100 reports the batch full when the 101st row is added.
			return (++count > batchThreshold);
		}

		final void clear()
		{
			for (int i = 0; i < preparedPool.length; i++)
			{
				preparedPool[i].clear();
			}
			count = 0;
		}

		final SpoolerContext[] getPersistenceContexts()
		{
			return (persistenceContexts);
		}
	}

	/**
	 * The database writer binds the batched values to the prepared statements
	 * and writes them to the database.
	 */
	final class DatabaseWriter
	{
		/**
		 * These instances are reused for every bound value, so one DatabaseWriter serves one
		 * thread at a time.
		 */
		final Time sqlTime = new Time(0);
		final java.sql.Date sqlDate = new java.sql.Date(0);
		final Timestamp sqlTimestamp = new Timestamp(0);
		final Calendar calendar = new GregorianCalendar();

		/**
		 * Writes a batch of cached data to the database. Only PreparedStatements are handled here.
		 *
		 * @throws SQLException if the batch cannot be written
		 */
		void flush(Batch batch, Connection connection, SpoolerContext[] pContexts) throws SQLException
		{
			long start = System.currentTimeMillis();
			int cbRows = executePreparedStatements(batch, connection, pContexts);
			if (Spooler.this.trace.isDebug3On()) Spooler.this.trace.debug3("Flush : objects: " + cbRows + " out of " + batch.count + " in " + new TimeOffset(System.currentTimeMillis() - start).toString());
		}

		/**
		 * Executes all <b>prepared</b> statements found in the Batch object.
		 * 
		 * @throws SQLException - whenever there are problems using executeBatch
		 * @return the number of rows executed.
		 */
		private final int executePreparedStatements(Batch batch, Connection connection, SpoolerContext[] pContexts) throws SQLException
		{
			if (Spooler.this.trace.isDebug4On()) Spooler.this.trace.debug4("Using prepared SQL statements...");
			int nbPreparedRows = 0;
			for (int i = 0; i < batch.preparedPool.length; i++)
			{
				ArrayList arr = batch.preparedPool[i];
				if (arr.size() != 0)
				{
					if (Spooler.this.trace.isDebug3On()) Spooler.this.trace.debug3("Trying to insert " + batch.preparedPool[i].size() + " rows using a prepared Statement for persistence context " + pContexts[i]);
					for (int j = 0; j < arr.size(); j++)
					{
						Object[] attrValues = (Object[]) arr.get(j);
						// Type 1 rows are inserts. Types -1 and 2 abort the whole batch, and any
						// other type is skipped without counting.
						switch (pContexts[i].getContextType())
						{
						case -1:
							throw new IllegalStateException("Invalid statement type" + pContexts[i].getContextType());
						case 1:
							appendInsertToBatch(pContexts[i], attrValues);
							nbPreparedRows++;
							break;
						case 2:
							throw new UnsupportedOperationException("Callable statements are not supported yet");
						default:
							break;
						}
					}
					// The statement is executed once per context after all its rows have been
					// appended.
					PreparedStatement insertStatement = pContexts[i].getInsertPreparedStatement();
					if (Spooler.this.oracleBatching)
					{
						OraclePreparedStatement ost;
						if (insertStatement instanceof MonitoredPreparedStatement)
						{
							ost = (OraclePreparedStatement) ((MonitoredPreparedStatement) insertStatement).getStatement();
						} else
						{
							ost = (OraclePreparedStatement) insertStatement;
						}
						ost.sendBatch();
					} else
					{
						insertStatement.executeBatch();
					}
				}
			}
			if (nbPreparedRows > 0)
			{
				// With forcedCommit the rows stay uncommitted until Spooler.commit is called.
				if (!Spooler.this.config.forcedCommit) connection.commit();
				if (Spooler.this.trace.isDebug3On() && nbPreparedRows > 0)
				{
					Spooler.this.trace.debug3("" + nbPreparedRows + " objects were inserted using Prepared SQL statements" + (Spooler.this.config.forcedCommit ? "." : " and committed."));
				}
			}
			return (nbPreparedRows);
		}
		
		/**
		 * Appends insert values to PreparedStatement, prepare for batching
		 */
		final PreparedStatement appendInsert(SpoolerContext pContext, Object[] valuesToAdd) throws SQLException
		{
			PreparedStatement pStmt = pContext.getInsertPreparedStatement();
			// Insert values in the insert statement.
			int index = 0;
			for (index = 0; index < valuesToAdd.length; index++)
			{
				try
				{
					setPreparedStatementParam(pStmt, pContext, index, valuesToAdd[index]);
				} catch (SQLException ex)
				{
					Object[] param = { new Integer(index), valuesToAdd[index], pContext.getInsertPreparedStatementStr() };
					trace.error(72, param, ex);

					String excode = ex.getMessage();

					// Values rejected with an overflow or underflow message are written as 0
					// instead; any other binding error is rethrown.
					if ("Overflow Exception".equals(excode) || "Underflow Exception".equals(excode))
					{
						try
						{
							setPreparedStatementParam(pStmt, pContext, index, new Integer(0));
						} catch (SQLException exx)
						{
							trace.error(exx);
							// If binding 0 also fails, the original exception is thrown.
							throw (ex);
						}
					} else
						throw (ex);
				}
			}
			return pStmt;
		}

		/**
		 * Appends insert values to PreparedStatement, prepare for batching
		 */
		private final void appendInsertToBatch(SpoolerContext pContext, Object[] valuesToAdd) throws SQLException
		{
			PreparedStatement pStmt = appendInsert(pContext, valuesToAdd);

			// If forced batching, push to DB, otherwise add to batch for later commit
			if (Spooler.this.oracleBatching)
			{
				try
				{
					pStmt.executeUpdate();
				} catch (SQLException ex)
				{
					Object[] param = { pContext.getInsertPreparedStatementStr() };
					trace.error(73, param, ex);
					throw (ex);
				}
			} else
			{
				try
				{
					pStmt.addBatch();
				} catch (SQLException ex)
				{
					Object[] param = { pContext.getInsertPreparedStatementStr() };
					trace.error(73, param, ex);
					throw (ex);
				}
			}
		}

		/**
		 * Sets a preparedStatement parameter according to the SQL type of the
		 * context variable.
		 * 
		 * @param pStmt the statement
		 * @param pContext the context describing the statement variables
		 * @param varIndex zero based variable index
		 * @param valueToAdd the value to set
		 * @throws SQLException
		 */
		final void setPreparedStatementParam(PreparedStatement pStmt, SpoolerContext pContext, int varIndex, Object valueToAdd) throws SQLException
		{
			// JDBC parameter indexes start at 1, for example variable 0 is bound to parameter 1.
			int stmtIndex = varIndex + 1;
			TypeDescriptor typeDescriptor = pContext.getInsertTypeDescriptor(varIndex);
			if (valueToAdd == null)
			{
				int code = typeDescriptor.getTypeSQLCode();
				// A null TIMESTAMP is bound with the DATE type code.
				if (code == Types.TIMESTAMP) code = Types.DATE;
				pStmt.setNull(stmtIndex, code);
				return;
			}
			try
			{
				switch (typeDescriptor.getTypeSQLCode())
				{
				// The numeric case labels are the java.sql.Types codes: 0 NULL, 1 CHAR, 2 NUMERIC,
				// 3 DECIMAL, 4 INTEGER, 5 SMALLINT, 6 FLOAT, 7 REAL and 8 DOUBLE.
				case 0:
				    throw new IllegalStateException("NULL data type is not supported");
				case 1:
					// CHAR values must be supplied as Character.
					pStmt.setString(stmtIndex, ((Character) valueToAdd).toString());
					return;				
				case Types.VARCHAR:
					pStmt.setString(stmtIndex, valueToAdd.toString());
					return;
				case 2:
				    throw new IllegalStateException("Numeric data type is not supported");
				case 3:
					pStmt.setBigDecimal(stmtIndex, (BigDecimal) valueToAdd);
					return;
				case 4:
					pStmt.setInt(stmtIndex, ((Number) valueToAdd).intValue());
					return;
				case 5:
					pStmt.setShort(stmtIndex, ((Number) valueToAdd).shortValue());
					return;
				case 6: // Float.
					throw new IllegalStateException("Float data type is not supported");
				case 7:
					pStmt.setFloat(stmtIndex, ((Number) valueToAdd).floatValue());
					return;
				case 8:
					pStmt.setDouble(stmtIndex, ((Number) valueToAdd).doubleValue());
					return;
				case Types.BIGINT:
					pStmt.setLong(stmtIndex, ((Number) valueToAdd).longValue());
					return;
				case Types.DATE:
					// java.util.Date version                    
					sqlDate.setTime(((java.util.Date) valueToAdd).getTime());
					pStmt.setDate(stmtIndex, sqlDate, calendar);
					return;
				case Types.TIME:
					// java.util.Date version
					sqlTime.setTime(((java.util.Date) valueToAdd).getTime());
					pStmt.setTime(stmtIndex, sqlTime, calendar);
					return;
				case Types.TIMESTAMP:
					// java.util.Date version
					sqlTimestamp.setTime(((java.util.Date) valueToAdd).getTime());
					pStmt.setTimestamp(stmtIndex, sqlTimestamp, calendar);
					return;
				default:
					throw new Error(
							"!!! Unsupported JDBC Data type supplied to Precompiled Procedure :"
									+ typeDescriptor.getTypeSQLCode());
				}
			} catch (ClassCastException ex)
			{
				trace.error(ex);
				throw new Error( "Check adapter implementation:  Invalid format of data supplied to SQM: type is "
					+ typeDescriptor.getTypeName() + ", value = " + valueToAdd);
			}
		}
	}

	/**
	 * Writer thread for the database. It exchanges batches with the spooler,
	 * writes them through the DatabaseWriter and reallocates the connection
	 * when writing fails or the connection is due for refresh.
	 */

	final class WriterThread extends Thread
	{
		final DatabaseWriter writer = new DatabaseWriter();

		final com.caldazo.log.spi.CTLogger trace;

		Batch toRelease;

		Batch toProcess = null;

		GenericPoolConnection allocatedConnection;
		
		volatile SpoolerContext[] pContexts;
		
		long connectionReallocated = 0;
		boolean attemptRefresh = false;

		/**
		 * Creates a new writer thread.
		 * 
		 * @param persistence a reference to the parent
		 * @param batch the initial batch to release
		 * @param pContexts the registered persistence contexts
		 */
		WriterThread(Spooler persistence, Batch batch, SpoolerContext[] pContexts)
		{
			super(Spooler.this.name + "Persistence:writer");
			toRelease = batch;
			trace = persistence.trace;
			// The array is cloned; contexts registered later are added by registerPersistenceContext.
			this.pContexts = (SpoolerContext[])pContexts.clone();
		}

		/**
		 * Notifies the buffer exchanger and waits for the buffer exchange to
		 * happen. When the buffer exchange occurs, we hold a synchronisation
		 * lock on this objects monitor (!)
		 * 
		 * @param released reference to the released batch object or null if
		 *            starting up
		 * @return the Batch to process
		 */
		Batch waitForBatchToWrite(Batch released)
		{
			synchronized (this)
			{
				if (released != null)
				{
					if (this.trace.isDebug4On()) this.trace.debug4("Exchange freed batch with session");
					// The released batch is emptied before it is handed back, so the spooler
					// always receives an empty batch.
					released.clear();
					toRelease = released;
					notify();
				}
				if (toProcess == null)
				{
					if (this.trace.isDebug4On()) this.trace.debug4("Waiting for batch to process");
				}
				while (toProcess == null)
				{
					try
					{
						// The timeout only lets the loop re-check attemptRefresh while no batch
						// arrives.
						wait(10000);
					} catch (Exception ex)
					{
					}

					if (attemptRefresh)
					{
						// Passing refresh as true allows a forcedCommit connection to be replaced
						// once its refresh interval has passed.
						synchronized (writer)
						{
							if (!allocateConnection(false, true)) recoverConnection();
						}
						attemptRefresh = false;
					}					
				}
				if (this.trace.isDebug4On()) this.trace.debug4("Processing new batch");
				released = toProcess;
				toProcess = null;
			}
			return (released);
		}

		/**
		 * Writes data as it arrives. If a write fails, the connection is
		 * recovered and the batch is written once more; if that fails too the
		 * process exits.
		 */
		public void run()
		{
			try
			{
				// make sure that a connection is available when this task starts
				Batch batch = null;
				synchronized (writer)
				{
					if (!allocateConnection(false)) recoverConnection();
				}

				for (;;)
				{
					// wait for data
					batch = waitForBatchToWrite(batch);
					// insert batch or batches
					synchronized (writer)
					{
						try
						{
							// This may replace the connection when its refresh interval has passed.
							if (!allocateConnection(false)) recoverConnection();
							// Insert everything possible
							writer.flush(batch, allocatedConnection.getConnection(), pContexts);
						} catch (SQLException ex)
						{
							// One of the DB Transactions failed:
							// re-establish a new DB connection and retry
							trace.error(ex);
							// The batch is written once more on a recovered connection; a second
							// failure ends the process.
							recoverConnection();
							try
							{
								writer.flush(batch, allocatedConnection.getConnection(),pContexts);
							} catch (SQLException ex1)
							{
								// The connection has been recovered, but the database transaction still fails
								trace.error(ex1);
								isFailed = true;
								trace.fatal(69);
								System.exit(1);
							}
						}
					}
				}
			} catch (Exception ex)
			{
				trace.fatal(ex);
				System.exit(1);
			}
		}

		/**
		 * Hands the batch to the writer if the previous batch has been
		 * released; does not wait otherwise.
		 * 
		 * @param processBatch the batch to hand over
		 * @return the released batch, or processBatch if no swap took place
		 */
		Batch tryToSwap(Batch processBatch)
		{
			if (this.trace.isDebug4On()) this.trace.debug4("Send new batch for processing");
			synchronized (this)
			{
				// A null toRelease means the writer still holds the previous batch.
				if (toRelease==null)
				{
					if (this.trace.isDebug2On()) this.trace.debug2("Failed to flush, old batch is still processed");
					return (processBatch);
				}
				toProcess = processBatch;
				// The caller gets the writer's released, emptied batch in exchange.
				processBatch = toRelease; // Pointer reference exchange
				toRelease = null;
				notify();
				return (processBatch);
			}
		}
		
		
		/**
		 * Hands the batch to the writer, waiting until the previous batch
		 * has been released.
		 * 
		 * @param processBatch the batch to hand over
		 * @return the released batch
		 */
		Batch swap(Batch processBatch)
		{
			if (this.trace.isDebug4On()) this.trace.debug4("Send new batch for processing");
			synchronized (this)
			{
				// The time at which waiting started is recorded only to log how long the
				// congestion lasted.
				long hasCongestion = 0;
				if (toRelease == null)
					hasCongestion = System.currentTimeMillis();
				while (toRelease == null)
				{
					try
					{
						wait(10000);
					} catch (Exception ex)
					{
					}
				} 
				if (this.trace.isDebug2On() && hasCongestion>0)
				{
					this.trace.debug2("Spooler: Not congested anymore: " + new TimeOffset(System.currentTimeMillis() - hasCongestion).toString());
				}
				
				Batch written = toRelease;
				toRelease = null;
				toProcess = processBatch;
				notify();
				return (written);
			}
		}
		

		boolean isTimeToRefreshConnection()
		{
			if (config.refreshConnection==0) return false;
			// The interval is in milliseconds, for example 600000 gives a new connection every ten
			// minutes. Zero disables refreshing.
			return (System.currentTimeMillis() - connectionReallocated) > config.refreshConnection;
		}
		
		/**
		 * Cancels any allocated connection
		 */
		void releaseAllocatedConnection()
		{
			if (allocatedConnection==null) return; 
			Connection sql = allocatedConnection.getConnection();
			try
			{
				// roll back any open transaction
				sql.rollback();
			} catch (SQLException ex)
			{				
			}
			for (int i=0; i<pContexts.length; i++)
				pContexts[i].clear();						
			allocatedConnection.close();
			// release allocated connection for use elsewhere
			allocatedConnection.release();
			allocatedConnection = null;
		}	
		/**
		 * Select a connection
		 * Existing connection is released/replaced under following circumstances:
		 *    Pool is configured for autocommit=false (normal)
		 *    Pool is configured for autocommit=true : replacement time (min) is reached
		 * 
		 * Replacement could be disabled for case of autocommit=false by setting the refresh interval to 0
		 * Connection with commit op's pending are not released
		 * 
		 * @return boolean true if a connection was allocated - else false
		 */
		boolean allocateConnection(boolean force,boolean refresh)
		{
			// Without forcedCommit, rows are committed by every write, so the connection can be
			// replaced whenever forced or due.
			if (!config.forcedCommit)
			{
				if (allocatedConnection != null)
				{
					if (!force && !isTimeToRefreshConnection()) return (true);
				}
			} else
			{
				// With forcedCommit, an existing connection is replaced only when its refresh
				// interval has passed and a refresh was requested after a commit.
				if (allocatedConnection != null)
				{
					if (!isTimeToRefreshConnection()) return (true);
					// wait till request is make to commit/refresh the connection
					if (!refresh) return (true);
				}

			}
			return (allocateConnection());
		}
		
		boolean allocateConnection(boolean force)
		{
			return allocateConnection(force,false);
		}
		
		/**
		 * Replaces any allocated connection
		 * @return boolean true if a connection was allocated - else false
		 */
		boolean allocateConnection()
		{
			// The old connection is released before a new one is taken.
			releaseAllocatedConnection();
			// allocate a new connection from the data source for use in the writerThread 
			try
			{
				allocatedConnection = session.getConnection(PoolType.write);				
			} catch (PoolException ex)
			{
				trace.error(ex);
				return (false);
			}
			

            // Driver batching needs both the system property spooler.oracle.extension and a
            // positive jdbcExtensionBatchSize.
            boolean checkJdbcExtension = Boolean.getBoolean("spooler.oracle.extension");
            
			if (checkJdbcExtension && (config.jdbcExtensionBatchSize > 0))
			{
				try
				{
					DriverExtensionManager dem = allocatedConnection.getDriverExtensionManager();
					if (dem != null)
					{
						if (this.trace.isDebug4On()) this.trace.debug4("Connection initial default batch size is : " + dem.getConnectionDefaultBatchSize(allocatedConnection));
						dem.setConnectionDefaultBatchSize(allocatedConnection, config.jdbcExtensionBatchSize);
					}
					// oracleBatching is set even when the connection has no driver extension
					// manager.
					oracleBatching = true;
				} catch (Exception e)
				{
					trace.error(e);
				}
			}
		
			try
			{
				Connection sql = allocatedConnection.getConnection();
				for (int i=0; i<pContexts.length; i++)
				{
					// Every context gets a statement prepared on the new connection, replacing
					// statements tied to the old one.
					PreparedStatement st = sql.prepareStatement(pContexts[i].getInsertPreparedStatementStr());
					pContexts[i].setInsertPreparedStatement(st);					
				}					
			} catch (SQLException ex)
			{
				trace.error(ex);
				// make sure that the open connection is released
				releaseAllocatedConnection();
				return (false);
			}
			
			// note the date the new connection was allocated
			connectionReallocated = System.currentTimeMillis();

			return (true);
		}

		/**
		 * Recovers from a database write problem. Waits recoverySleep before
		 * each attempt to allocate a new connection; exits the process when
		 * all recoveryAttempts have failed.
		 */
		void recoverConnection()
		{
			int i = 0;

			// With recoveryAttempts of zero no attempt is made and the process exits at once.
			while (i < config.recoveryAttempts)
			{
				long until = System.currentTimeMillis() + config.recoverySleep;
				Object[] args = new Object[1];
				args[0] = new java.util.Date(until);
				trace.trace(70, args);
				long sleep = until - System.currentTimeMillis();
				// The sleep is resumed after an interruption so that the full recoverySleep
				// elapses.
				while (sleep > 0)
				{
					try
					{
						Thread.sleep(sleep);
					} catch (InterruptedException ex)
					{
					}
					sleep = until - System.currentTimeMillis();
				}

				// Forcing makes allocateConnection replace an existing connection when
				// forcedCommit is off.
				if (allocateConnection(true)) break;
				i++;
			}
			if (i >= config.recoveryAttempts)
			{
				trace.trace(71);
				System.exit(1);
			}
		}

		/**
		 * This locks the writer thread's monitor, the same one it waits on, so notify wakes
		 * waitForBatchToWrite.
		 */
		final synchronized void requestRefresh()
		{
			attemptRefresh = true;
			notify();
		}

	}

	final class TableCreator extends ConnectionController implements PersistentMapping
	{
		final AutoTableCreator creator;

		final Schema schema;

		TableCreator(Spooler persistence)
		{
			super(persistence.session, persistence.trace);
			this.schema = persistence.schema;
			try
			{
				creator = new AutoTableCreator(this);
			} catch (Exception ex)
			{
				trace.error(ex);
				throw new RuntimeException(ex);
			}
		}

		public void run(GenericPoolConnection connection) throws ConnectionException
		{
			try
			{
				creator.setGenericConnection(connection);
				Iterator it = schema.getRelations().iterator();
				while (it.hasNext())
				{
					String name = (String) it.next();
					// Each relation of the schema is validated against the database through
					// AutoTableCreator.
					creator.validate(name);
				}
			} catch (Exception ex)
			{
				trace.error(ex);
				throw new ConnectionException(ex);
			}
		}

		public Relation lookupRelation(String name)
		{
			try
			{
				return (schema.lookup(name));
			} catch (Exception ex)
			{
				return (null);
			}
		}

		/**
		 * The mapping methods required by PersistentMapping do nothing here; only relation lookup
		 * is used.
		 */
		public void register(PersistentDescriptor persistentDescriptor) throws PersistenceException
		{
		}

		public PersistentDescriptor lookupMetaData(String name)
		{
			return (null);
		}

		public PersistentDescriptor unregister(String name) throws PersistenceException
		{
			return (null);
		}
	}

	private final class Flusher extends Thread
	{
		/**
		 * lastFlushed is guarded by its own monitor, since it is written under the spooler lock
		 * and read by the flusher.
		 */
		final Timestamp lastFlushed = new Timestamp(0);

		/**
		 * Creates a new flusher
		 */
		Flusher()
		{
			super(Spooler.this.name + "Flusher");
		}

		/**
		 * Waits for flushSleep time to elapse, then tries to flush the current
		 * batch (skipped if the writer is still busy), and sleeps again. When
		 * the batch was flushed because it was full, the wait is extended to
		 * flushSleep after that flush.
		 */
		public void run()
		{
			for (;;)
			{
				// wait for the next point in time is reached
				long sleepUntil = System.currentTimeMillis() + config.flushSleep;
				long sleepTime = config.flushSleep;
				while (sleepTime > 0)
				{
					try
					{
						Thread.sleep(sleepTime);
						synchronized (lastFlushed)
						{
							// lastFlushed is set when a full batch was flushed
							if (lastFlushed.getTime() > 0)
							{
								// wait flushSleep from the last flush
								sleepUntil = lastFlushed.getTime() + config.flushSleep;
								sleepTime = sleepUntil - System.currentTimeMillis();
								continue;
							} else
							{
								lastFlushed.setTime(0);
							}
						}
						break;
					} catch (InterruptedException ex)
					{
						// After an interruption the flusher resumes sleeping until the same
						// deadline.
						sleepTime = sleepUntil - System.currentTimeMillis();
					}
				}
				// flush the data (only if currently not processing)
				tryflush();				
			}
		}
	}
}
