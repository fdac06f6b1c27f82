package com.caldazo.service.category.session;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.category.CategoryManagementException;
import com.caldazo.service.category.spi.session.CategoryManagementLocal;
import com.caldazo.service.category.spi.session.CategoryManagementRemote;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.category.transfer.CategoryDraft;
import com.caldazo.service.session.GenericSessionLocal;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Proxy {@link com.caldazo.service.category.spi.session.CategoryManagementLocal CategoryManagementLocal}
 * calls a remote {@link com.caldazo.service.category.spi.session.CategoryManagementRemote CategoryManagementRemote}
 * session bean to actually carry out the CategoryManagementLocal interface.
 *
 * Objects of this class are the actual return values for
 * {@link com.caldazo.service.category.spi.session.CategoryManagementRemote#makeProxy makeProxy}, and provide
 * exposure of the category service to a remote client (e.g., GUI).
 *
 */
public class CategoryManagerLocal extends GenericSessionLocal implements CategoryManagementLocal {
  private static final long serialVersionUID = 3257281422611003184L;
  
  /**
   * Reference to the remote portion of the session bean
   */
  protected CategoryManagementRemote remote = null;
    
  /**
   * Constructor.
   *
   * @param sessionURN this session's URN
   * @param session the remote part of this session
   *
   * @exception OMIllegalArgumentException invalid parameter
   */
  public CategoryManagerLocal(String sessionURN, SessionRemote session)
         throws OMIllegalArgumentException {
    super(sessionURN, session);
        
    // The session must also implement CategoryManagementRemote, or this cast fails with
    // ClassCastException and no proxy is built. The superclass is given the same session first.
    remote = (CategoryManagementRemote) session;
  }
    
    
  /**
   * Creates a new category.
   *
   * @param draftCategory the category to be created, and the category which
   *        should contain the new category
   *
   * @return the created category
   *
   * @exception CategoryManagementException "system" exception
   */
  public Category createCategory(CategoryDraft draftCategory)
         throws CategoryManagementException {
    try {
      // Every method here passes a null security context, and CategoryManagerRemote never reads
      // that argument. A RemoteException is logged and then rethrown wrapped, so callers only ever
      // see CategoryManagementException.
      return remote.createCategory(draftCategory, null);
    } catch (RemoteException re) {
      getLogger(this).error(re);
      
      throw new CategoryManagementException (re);
    }
  }

    
  /**
   * Deletes a category.
   *
   * @param category the category to be deleted
   *
   * @return null if there were no problems; an array of objects if
   *         deletion could not take place
   *
   * @exception CategoryManagementException "system" exception
   * @see Vetoer#canDelete
   */
  public Object [] deleteCategory(Category category)
         throws CategoryManagementException {
    try {
      // A non-null array holds what the vetoers returned. In that case nothing was deleted.
      return remote.deleteCategory(category, null);

    } catch (RemoteException re) {
      getLogger(this).error(re);
      
      throw new CategoryManagementException (re);
    }
  }

    
  /**
   * Updates a category.
   *
   * @param category the category to be updated
   *
   * @return the updated category
   *
   * @exception CategoryManagementException "system" exception
   */
  public Category updateCategory(Category category)
         throws CategoryManagementException {
    try {
      // The remote side drops the cached DNs before the update, so a renamed or moved category and
      // those below it get fresh DNs on the next getCategoryDN.
      return remote.updateCategory(category, null);

    } catch (RemoteException re) {
      getLogger(this).error(re);
      
      throw new CategoryManagementException (re);
    }
  }

    
  /**
   * Gets a category.
   *
   * @param categoryKey the key for the category to be retrieved
   *
   * @return the category, or null if not found
   *
   * @exception CategoryManagementException "system" exception
   */
  public Category getCategory(EntityKey categoryKey)
         throws CategoryManagementException {
    try {
      return remote.getCategory(categoryKey, null);

    } catch (RemoteException re) {
      getLogger(this).error(re);
      
      throw new CategoryManagementException (re);
    }
  }

    
  /**
   * @param view
   * @return Category
   * @throws CategoryManagementException 
   */
  public Category getRootCategory(String view) throws CategoryManagementException {
    try {
      // This is not a pure read. If no root category exists for the view, the remote side creates
      // one and returns it.
      return remote.getRootCategory(view, null);

    } catch (RemoteException re) {
      getLogger(this).error(re);
      
      throw new CategoryManagementException (re);
    }
  }


    /**
     * Get a category with a names from the full DN.
     *
     * @param fullCategoryDn the full distinguished name for a category
     *
     * @return The category at the end of the given path
     *
     * @exception CategoryManagementException "system" exception
     */
    public Category getCategory(String fullCategoryDn) throws CategoryManagementException
    {
        try
        {
            // The path is split on "/" and resolved name by name from a root. The result is null
            // as soon as one segment has no matching child.
            return remote.getCategory(fullCategoryDn, null);
        }
        catch (RemoteException re)
        {
            getLogger(this).error(re);

            throw new CategoryManagementException(re);
        }
    }


    /**
     * Create a category if this category does not exist or fetch it if it does already exist walking the tree
     * to the end. If the view does not exist it is created.
     *
     * @param fullCategoryDn the full distinguished name for a category
     *
     * @return The category at the end of the given path
     *
     * @exception CategoryManagementException "system" exception
     */
    public Category createOrResolveCategory(String fullCategoryDn) throws CategoryManagementException
    {
        try
        {
            // Each missing segment is created under the one before it. For "a/b/c" with only "a"
            // present, "b" and then "c" are created.
            return remote.createOrResolveCategory(fullCategoryDn, null);
        }
        catch (RemoteException re)
        {
            getLogger(this).error(re);

            throw new CategoryManagementException(re);
        }
    }

    /**
   * Gets a category's contents.
   *
   * @param category the category to be searched
   *
   * @return an iterator of {@link
   *         com.caldazo.service.category.spi.transfer.Containee Containee}
   *         objects
   *
   * @exception CategoryManagementException "system" exception
   */
  public EntityValueIterator getContainees(Category category)
         throws CategoryManagementException {
    try {
      // The remote side wraps the persister's children of this category in a
      // CategoryValueIterator.
      return remote.getContainees(category, null);

    } catch (RemoteException re) {
      getLogger(this).error(re);
      
      throw new CategoryManagementException (re);
    }
  }

    /**
     * Gets all the containees within a parent category.
     *
     * @param parentCategory The parent category
     * @return The category names currently in use
     * @throws CategoryManagementException Thrown when an error occurs
     */
    public Map<Object, String> getAllChildrenNames(Category parentCategory) throws CategoryManagementException
    {
        try
        {
            // The map is keyed by the child's primary key, with the child's name as the value.
            return remote.getAllChildrenNames(parentCategory, null);
        }
        catch (RemoteException re)
        {
            this.getLogger(this).error(re);
            throw new CategoryManagementException(re);
        }
    }

    
  @Override
  protected CTLogger getLogger(Object who) {
    // The logger is looked up on every call from the runtime class, so a subclass logs under its
    // own name.
    return LoggingManager.getLogger(who.getClass());
  }
  
    /* (non-Javadoc)
     * @see com.caldazo.service.category.spi.session.CategoryManagementLocal#getCategoryDN(com.caldazo.service.category.spi.transfer.Category)
     */
    public String getCategoryDN(Category category) throws CategoryManagementException {
        try {
            // Only the entity key crosses to the remote side, and a null category throws
            // NullPointerException before any call. Results are cached there per key.
            return remote.getCategoryDN(category.getEntityKey());

        } catch (RemoteException re) {
            getLogger(this).error(re);
            
            throw new CategoryManagementException (re);
        }
    }

}
