package com.caldazo.service.category.server;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMException;
import com.caldazo.service.category.CategoryManagementException;
import com.caldazo.service.category.session.CategoryManagerRemote;
import com.caldazo.service.category.spi.session.CategoryManagementRemote;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.registrar.SessionRegistry;

import java.rmi.RemoteException;

/**
 * Provides factory for shared session bean access.
 */
public final class CategoryManagerFactory {

    private CTLogger logger = LoggingManager.getLogger(CategoryManagerFactory.class);
    
    /**
     * Built once when the class loads; the constructor both creates the remote and registers it
     * with the session registrar.
     */
    private static CategoryManagerFactory factory = new CategoryManagerFactory();
    private CategoryManagerRemote remote = null;

    /**
     * If the remote cannot be built, the error is logged and class initialisation fails.
     */
    private CategoryManagerFactory() {
	try {
	    remote = new CategoryManagerRemote();
	} catch(RemoteException re) {
	    logger.error(2, re);
	    throw new IllegalStateException("Unable to create the category manager remote", re);
        } catch(CategoryManagementException cme) {
            logger.error(2, cme);
            throw new IllegalStateException("Unable to create the category manager remote", cme);
        }
        //
        // Register the category manager
        //
        SessionRegistry registry = 
            SessionRegistrar.getSessionRegistrar();
        if (logger.isDebug2On())
            logger.debug2("Registering the SLM Category OM server...");
        try {
            registry.registerSession(remote);
        } catch(OMException ome) {
            logger.error(ome);
        }
    } // CategoryManagerFactory

    /**
     * Returns the single instance of the remote category management
     * facade
     *
     */
    public static CategoryManagementRemote getCategoryManager() {
	// The remote is always constructed once the class has loaded.
	return factory.remote;
    } // getCategoryManager
} // end of class
