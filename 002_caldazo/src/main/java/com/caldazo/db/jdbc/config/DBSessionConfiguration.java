/*
 * Opens a class-path XML document and parses it with a SessionXMLBroker, keeping the connection
 * pool and relation schema that the broker builds. buildSession then makes database sessions on
 * that one pool.
 */
package com.caldazo.db.jdbc.config;

import com.caldazo.db.jdbc.config.session.SessionXMLBroker;
import com.caldazo.db.jdbc.pool.ConnectionPool;
import com.caldazo.db.jdbc.relation.Schema;
import com.caldazo.db.jdbc.session.DatabaseSession;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a database session document (class-path resource): its connection pool and relation
 * schema.
 */
public class DBSessionConfiguration
{
  protected ConnectionPool connectionPool = null;
  protected Schema relationSchema = null;

  public DBSessionConfiguration(String path) throws Exception
  {
    // getInputStream is called here in the constructor, so a subclass that overrides it changes
    // where the document is read from.
    InputStream stream = getInputStream(path);
    try
    {
      SessionXMLBroker broker = new SessionXMLBroker();
      XMLReader.parse(stream, broker);
      connectionPool = broker.getConnectionPool();
      relationSchema = broker.getSchema();
    }
    finally
    {
      // Closed in finally, so the stream is closed even when parsing throws.
      close(stream);
    }
  }
  public InputStream getInputStream(String path) throws IOException
  {
    return XMLReader.open(path);
  }
  public void close(InputStream stream)
  {
    try
    {
      stream.close();
    }
    catch (IOException e)
    {
      // Nothing is left to read from it.
    }
  }
  public ConnectionPool getConnectionPool()
  {
    return connectionPool;
  }
  public Schema getSchema()
  {
    return relationSchema;
  }
  public DatabaseSession buildSession()
  {
    // Each call makes a new session on the same shared pool. The pool is null if the document had
    // no connection element.
    return new DatabaseSession(connectionPool);
  }
}
