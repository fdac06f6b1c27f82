/*
 * Holds one process-wide map from category keys to full DN strings, and every caller of getCache
 * shares it. Lookups of unknown keys return null, and callers drop stale DNs by removing one key
 * or clearing all of them.
 */
package com.caldazo.service.category.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.spi.transfer.EntityKey;

import java.util.Hashtable;
import java.util.Map;

public class CategoryCache {
  private static final long serialVersionUID = 3761406413024277299L;
  private static final CategoryCache instance = new CategoryCache();
  /**
   * Hashtable synchronizes each single call and throws on null keys or values.
   */
  private final Map cache = new Hashtable();
  private static final CTLogger LOG = LoggingManager.getLogger(CategoryCache.class);

  private CategoryCache() {
  }
  
  public static CategoryCache getCache() {
    return (instance);
  }
  
  public void add(EntityKey categoryKey, String fullDN) {
    if (LOG.isDebug4On()) {
      LOG.debug4("DN Cache: Adding " + categoryKey + " - " + fullDN + " to cache");
    }

    // Skipping nulls here keeps a null key or DN from reaching Hashtable.put, which would throw.
    if (categoryKey != null && fullDN != null) {
      cache.put(categoryKey, fullDN);
    } 
  }
  
  public String lookup(EntityKey categoryKey) {
    if (LOG.isDebug4On()) {
      LOG.debug4("DN Cache: DN for " + categoryKey + " - " + cache.get(categoryKey));
    }
    return ((String)cache.get(categoryKey));
  }
  
  public void remove(EntityKey categoryKey) {
    if (LOG.isDebug4On()) {
      LOG.debug4("DN Cache: Removing " + categoryKey);
    }
    if (cache.containsKey(categoryKey)) {
      cache.remove(categoryKey);
    }
  }

  public void clear() {
    if (LOG.isDebug4On()) {
      LOG.debug4("DN Cache: Removing all");
    }
    cache.clear();
  }
}
