package com.caldazo.service.category.server;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.category.CategoryManagementException;
import com.caldazo.service.category.session.CategoryManagerRemote;
import com.caldazo.service.category.spi.session.CategoryManagementRemote;

import java.rmi.RemoteException;

public final class CategoryManagerLocalFactory {

    private final CTLogger logger = LoggingManager.getLogger(CategoryManagerFactory.class);
    
    private static CategoryManagerLocalFactory factory =
	new CategoryManagerLocalFactory();
    private CategoryManagerRemote remote;

    /**
     * Like CategoryManagerFactory but never registers the remote with the session registrar; a
     * construction failure is logged and fails class initialisation.
     */
    private CategoryManagerLocalFactory() {
	try {
	    remote = new CategoryManagerRemote();
	} catch(RemoteException re) {
	    logger.error(2, re);
	    throw new IllegalStateException("Unable to create the category manager remote", re);
        } catch(CategoryManagementException cme) {
	    logger.error(2, cme);
	    throw new IllegalStateException("Unable to create the category manager remote", cme);
        }
    }

    /**
     * Returns the single instance of the remote category management facade.
     */
    public static CategoryManagementRemote getCategoryManager() {
	return factory.remote;
    }

}
