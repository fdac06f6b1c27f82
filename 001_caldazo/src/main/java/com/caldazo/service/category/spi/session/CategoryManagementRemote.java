/*
 * Declares the category operations offered to remote callers, mirroring the local interface in
 * this package. Every create, update, delete and lookup method takes an explicit SecurityContext.
 * The two DN lookups and the pair of vetoer methods take none. Each method may throw
 * RemoteException.
 */
package com.caldazo.service.category.spi.session;

import com.caldazo.jaas.spi.SecurityContext;
import com.caldazo.service.category.CategoryManagementException;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.category.transfer.CategoryDraft;
import com.caldazo.service.category.veto.Vetoer;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.RemoteException;
import java.util.Map;

public interface CategoryManagementRemote extends SessionRemote {
Category createCategory(CategoryDraft categoryDraft, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
Object[] deleteCategory(Category categoryValue, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
Category updateCategory(Category categoryValue, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
/**
 * Takes an entity type string, where the local variant takes a security token.
 */
Category getRootCategory(String entityType, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
Category getCategory(String fullName, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
Category getCategory(EntityKey categoryKeyId, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
EntityValueIterator getContainees(Category container, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
Map<Object, String> getAllChildrenNames(Category rootContainer, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
 Category createOrResolveCategory(String categoryFullPath, SecurityContext securityContext) throws RemoteException, CategoryManagementException;
    /**
     * Needs only a key, while the local variant needs a whole Category.
     */
    String getCategoryDN(EntityKey categoryId) throws RemoteException, CategoryManagementException;
    public void addDeleteVetoer(Vetoer vetoer) throws RemoteException;
    public void removeDeleteVetoer(Vetoer vetoer) throws RemoteException;
    /**
     * Batch form of getCategoryDN for an array of keys. The returned Map is raw, so callers must
     * cast its keys and values themselves.
     */
    Map getCategoryDNs(EntityKey[] entityIds) throws CategoryManagementException, RemoteException;
}
