/*
 * Declares the in-process operations for managing categories: creating one from a CategoryDraft,
 * updating and deleting a Category, and looking categories up by name, full name or key. Lookups
 * also cover the root category and a container's contents. The constants name the session
 * resource, the entity type and the domain. CategoryDraft uses SESSION_URN, ENTITY_TYPE and
 * ROOT_ID to build the root container key when it is given a null container.
 */
package com.caldazo.service.category.spi.session;

import com.caldazo.service.category.CategoryManagementException;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.category.transfer.CategoryDraft;
import com.caldazo.service.spi.session.SessionLocal;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.util.Map;

/**
 * This is a local interface for Category
 */
public interface CategoryManagementLocal extends SessionLocal {

    /** The session protected resource name. */
    public static final String SESSION_URN = "Category";

    /**
     * The entity type for data protection and authorization
     */
    public static final String ENTITY_TYPE = "Category";

    /** The session domain name. */
    public static final String SESSION_DN = "default";

    /** The id of the root category. */
    public final static long ROOT_ID = -1;
    
/**
 * The draft carries only a name and a container key, and a draft built with a null container
 * already points at the root key.
 */
Category createCategory(CategoryDraft restrictedCategory) throws com.caldazo.service.category.CategoryManagementException;
Object[] deleteCategory(Category restrictedCategory) throws com.caldazo.service.category.CategoryManagementException;
Category updateCategory(Category restrictedCategory) throws com.caldazo.service.category.CategoryManagementException;
    
/**
 * Returns the root category.
 */
 public Category getRootCategory (java.lang.String securityToken) throws com.caldazo.service.category.CategoryManagementException;

Category getCategory(String categoryName) throws CategoryManagementException;
Category createOrResolveCategory(String fullName) throws CategoryManagementException;
Category getCategory(EntityKey categoryId) throws com.caldazo.service.category.CategoryManagementException;
EntityValueIterator getContainees(Category container) throws com.caldazo.service.category.CategoryManagementException;
Map<Object, String> getAllChildrenNames(Category rootContainer) throws com.caldazo.service.category.CategoryManagementException;
    /**
     * Takes a whole Category here, whereas the remote interface looks the DN up from an EntityKey.
     */
    public String getCategoryDN(Category value) throws CategoryManagementException;

}
