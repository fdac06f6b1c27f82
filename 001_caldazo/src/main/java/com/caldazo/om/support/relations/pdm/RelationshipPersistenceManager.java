/*
 * Hands out one persistence manager per session file, and each manager builds relationship
 * persistence sessions over its server. The first getInstance call initialises the UID key factory
 * with the server's DN before any manager is created. Relation lookups go through the session
 * mapping of the inherited builder.
 */
package com.caldazo.om.support.relations.pdm;

import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.support.pdm.UidKeyFactory;
import com.caldazo.persist.component.GenericSessionBuilder;
import com.caldazo.persist.lock.UnsyncLockFactory;

import java.util.HashMap;

/**
 * Relationship Persistence Manager.
 */
public final class RelationshipPersistenceManager
  extends GenericSessionBuilder
{

  /**
   * Keyed by session file name and shared by all callers; getInstance being static synchronized
   * guards access to it.
   */
  protected static HashMap sessionCache = new HashMap();
  protected static boolean uidFactoryInitialised = false;
  protected GenericSessionBuilder sessionBuilder = null;
  protected String sessionFile = null;
  protected String entityType = null;

  protected RelationshipPersistenceManager(String sessionFile, String entityType)
    throws Exception
  {
    super(sessionFile);
    this.sessionFile = sessionFile;
    this.entityType = entityType;
  }

  public static synchronized RelationshipPersistenceManager getInstance(String oaFile, String entityType)
    throws Exception
  {

    if (!uidFactoryInitialised)
    {
      UidKeyFactory.initialise(ServerDN.getServerDN());
      uidFactoryInitialised = true;
    }

    // one manager per session file
    Object c = sessionCache.get(oaFile);
    // On a cache hit entityType is ignored, so a later call with the same file but another type
    // gets the manager made with the first type.
    if (null == c)
    {
      c = new RelationshipPersistenceManager(oaFile, entityType);
      sessionCache.put(oaFile, c);
    }

    return (RelationshipPersistenceManager)c;

  }

  public GenericSessionBuilder getSessionBuilder()
    throws Exception
  {
    // Builds a new builder from the stored file on each call, separate from this cached manager.
    return new GenericSessionBuilder(sessionFile);
  }

  /**
   * Lookup the default relation.
   * @return the default relation for the entityType
   * @throws Exception
   */
  public Relation lookupRelation()
    throws Exception
  {
    // Uses the entity type that was given when this manager was first created for its session
    // file.
    return super.mapping.lookupRelation(entityType);
  }

  public Relation lookupRelation(String name)
    throws Exception
  {
    return super.mapping.lookupRelation(name);
  }

  public RelationshipPersistenceSession getPersistenceSession()
    throws Exception
  {
    // Each session gets its own lock factory but shares this builder's server.
    UnsyncLockFactory vlf = new UnsyncLockFactory();
    return new RelationshipPersistenceSession(vlf, super.server);
  }
}
