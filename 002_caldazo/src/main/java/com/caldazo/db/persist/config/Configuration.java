/*
 * Builds persistence session factories from configuration files. The parent reads the session
 * file, and init reads the same file again to learn the transaction and peer factory classes. It
 * instantiates both and hands the peer factory the parent's connection pool. An optional mapping
 * file is parsed against the parent's relationSchema into class descriptors. Both build methods
 * share one peer factory and one transaction factory, so the configured peer class decides which
 * build method can succeed.
 */
package com.caldazo.db.persist.config;

import com.caldazo.db.jdbc.config.DBSessionConfiguration;
import com.caldazo.db.persist.config.mapping.MappingXMLBroker;
import com.caldazo.db.persist.config.mapping.MappingXMLReader;
import com.caldazo.db.persist.config.session.PersistSessionXMLBroker;
import com.caldazo.db.persist.config.session.PersistSessionXMLReader;
import com.caldazo.db.persist.metadata.PersistentClassDescriptors;
import com.caldazo.db.persist.peer.PersistentPeerFactory;
import com.caldazo.db.persist.peer.ProceduralPeerFactory;
import com.caldazo.db.persist.peer.TransactionalPeerFactory;
import com.caldazo.db.persist.session.persistent.PersistentSessionFactory;
import com.caldazo.db.persist.session.procedural.ProceduralSessionFactory;
import com.caldazo.db.persist.transaction.SessionTransactionFactory;

import java.io.InputStream;

/**
 * Façades a few simplistic calls to configuration loading and session factories construction
 */
public class Configuration extends DBSessionConfiguration
{
    protected SessionTransactionFactory transactionFactory = null;
    protected TransactionalPeerFactory peerFactory = null; 
    protected PersistentClassDescriptors classDescriptors = null;
  
    public Configuration(String sessionPath) throws Exception
    {
        super(sessionPath);
        // Runs after super(sessionPath), so the parent's getInputStream, close and
        // getConnectionPool can be used here.
        init(sessionPath);
    }
    public Configuration(String sessionPath, String mappingPath) throws Exception
    {
        this(sessionPath);
        // Only this constructor loads a mapping; with the one-argument form classDescriptors stays
        // null.
        this.loadMapping(mappingPath);
    }
    private void init(String path) throws Exception
    {
        InputStream fh = super.getInputStream(path);
        try
        {
            PersistSessionXMLReader parser = new PersistSessionXMLReader();
            PersistSessionXMLBroker broker = parser.getPersistSessionXMLBroker();
            parser.parse(fh);
            // The factory class names are read from the broker only after parse, because the
            // factories are created from those names here.
            transactionFactory = broker.getSessionTransactionFactory();
            peerFactory        = broker.getTransactionalPeerFactory();
            peerFactory.setConnectionPool(super.getConnectionPool());
        }
        finally
        {
            // Closes the stream in every outcome, including a parse failure.
            super.close(fh);
        }
    }
    protected void loadMapping(String path) throws Exception
    {
        InputStream fh = super.getInputStream(path);
        try
        {
            MappingXMLReader parser = new MappingXMLReader(super.relationSchema);
            parser.parse(fh);
            MappingXMLBroker mapping = parser.getMappingXMLBroker();
            classDescriptors = mapping.getClassDescriptors();
        }
        finally
        {
            super.close(fh);
        }
    }
    
    /**
     * The configured peer factory must be a PersistentPeerFactory, otherwise the cast throws
     * ClassCastException. The descriptors are set on it before the session factory is built, and
     * they are null when no mapping was loaded.
     */
    public PersistentSessionFactory buildPersistentSessionFactory()
    {
        ((PersistentPeerFactory)peerFactory).setClassDescriptors(classDescriptors);
        return new PersistentSessionFactory((PersistentPeerFactory)peerFactory , 
                                           transactionFactory                 ,
                                           classDescriptors);
    }
    public ProceduralSessionFactory buildProceduralSessionFactory()
    {
        // Uses the same shared peer factory, which here must be a ProceduralPeerFactory or the
        // cast fails.
        return new ProceduralSessionFactory((ProceduralPeerFactory)peerFactory, 
                                            transactionFactory);
    }
    
    public PersistentClassDescriptors getPersistentClassDescriptors()
    {
        return classDescriptors;
    }
}
