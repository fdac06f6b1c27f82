/*
 * Collects, while the document is parsed, what its element handlers report: the pool from the
 * connection element, and relations with their fields and queries. The handlers are registered in
 * the constructor. A relation is built in currentRelation between its start and end tags, and is
 * only then appended to the schema.
 */
package com.caldazo.db.jdbc.config.session;

import com.caldazo.db.jdbc.pool.ConnectionPool;
import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.jdbc.relation.Query;
import com.caldazo.db.jdbc.relation.Relation;
import com.caldazo.db.jdbc.relation.Schema;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;

/**
 * Builds the connection pool and the relation schema of a database session document:
 * <pre>
 * &lt;session&gt;
 *   &lt;connection url="jdbc:..." user="..." password="..." size="2"/&gt;
 *   &lt;relation name="TABLE" ref-name="Name"&gt;
 *     &lt;field name="COLUMN" type="NUMBER|INTEGER|VARCHAR2" size="128" mandatory="true"/&gt;
 *     &lt;query name="NAME"&gt;SQL&lt;/query&gt;
 *   &lt;/relation&gt;
 * &lt;/session&gt;
 * </pre>
 */
public class SessionXMLBroker extends GenericSAXBroker
{
  protected CTLogger category = LoggingManager.getLogger(getClass());
  protected ConnectionPool connectionPool = null;
  /**
   * Starts empty; relations are appended in document order.
   */
  protected Schema schema = new Schema();
  /**
   * Set when a relation starts. Field and query elements must come inside a relation, because they
   * add to this object.
   */
  protected Relation currentRelation = null;

  public SessionXMLBroker() throws ParsingException
  {
    // Registers the handlers in the constructor, so a broker can parse as soon as it is made.
    load();
  }
  protected void load() throws ParsingException
  {
    elements.add(new XMLConnection());
    elements.add(new XMLRelation());
    elements.add(new XMLField());
    elements.add(new XMLQuery());
  }
  public void setConnectionPool(ConnectionPool connectionPool)
  {
    // A second connection element replaces the pool made by the first.
    this.connectionPool = connectionPool;
  }
  public ConnectionPool getConnectionPool()
  {
    return connectionPool;
  }
  public Schema getSchema()
  {
    return schema;
  }
  public void makeRelation(String name, String refName)
  {
    currentRelation = new Relation(name, refName);
  }
  public void addRelation()
  {
    // Called at the relation's end tag, so the relation enters the schema with all its fields and
    // queries.
    schema.add(currentRelation);
  }
  public void addField(FieldDescriptor descriptor)
  {
    currentRelation.add(descriptor);
  }
  public void addQuery(String name, String query)
  {
    currentRelation.add(new Query(name, query));
  }
}
