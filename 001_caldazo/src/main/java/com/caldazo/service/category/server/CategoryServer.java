package com.caldazo.service.category.server;

import com.caldazo.service.category.spi.session.CategoryManagementRemote;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.server.GenericOMServer;

/**
 * The category management server: an OM server that also serves and registers the category
 * session, and unregisters and releases it on shutdown.
 */
public class CategoryServer extends GenericOMServer {

  /**
   * The category session, registered when the factory is first used.
   */
  private CategoryManagementRemote manager = null;

  public void initialise() throws Exception {
    super.initialise();
    manager = CategoryManagerFactory.getCategoryManager();
  }

  public void shutdown() {
    if (manager != null) {
      unregister(SessionRegistrar.getSessionRegistrar(), manager);
    }
    super.shutdown();
  }
}
