/*
 * Client-side proxy for the category value iterator that forwards each EntityValueIterator call
 * through the remote reference to the exported object. The static block resolves the reflective
 * Method objects for getNext(int) and release() once, when the class loads, and each call passes
 * one of them to RemoteRef.invoke. Runtime exceptions, RemoteException and the declared
 * OMException pass through unchanged. Any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.caldazo.service.category.transfer;

import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for <code>CategoryValueIterator</code>.
 */
public final class CategoryValueIterator_Stub extends RemoteStub implements EntityValueIterator, Remote {
    private static final long serialVersionUID = 2;
    
    private static java.lang.reflect.Method $method_getNext_0;
    private static java.lang.reflect.Method $method_release_1;
    /**
     * Filled on first use by the conditional expressions below, so the second lookup reuses the
     * Class found by the first.
     */
    static java.lang.Class entityValueIteratorClass;
    
    static {
        try {
            $method_getNext_0 = ((entityValueIteratorClass != null) ? entityValueIteratorClass : (entityValueIteratorClass = classForName("com.caldazo.service.spi.transfer.EntityValueIterator"))).getMethod("getNext", new java.lang.Class[] {int.class});
            $method_release_1 = ((entityValueIteratorClass != null) ? entityValueIteratorClass : (entityValueIteratorClass = classForName("com.caldazo.service.spi.transfer.EntityValueIterator"))).getMethod("release", new java.lang.Class[] {});
        } catch (java.lang.NoSuchMethodException e) {
            // A missing method makes class initialization fail, so the stub cannot be used at all.
            throw new java.lang.NoSuchMethodError(
                "stub class initialization failed");
        }
    }
    
    // constructors
    public CategoryValueIterator_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
    static java.lang.Class classForName(String arg0) {
        try {
            return java.lang.Class.forName(arg0);
        } catch (java.lang.ClassNotFoundException $x) {
            throw new java.lang.NoClassDefFoundError($x.getMessage());
        }
    }
    
    
    
    // methods from remote interfaces
    
    // implementation of getNext(int)
    public com.caldazo.service.spi.transfer.EntityValue[] getNext(int $param_int_1)
        throws com.caldazo.service.OMException, java.rmi.RemoteException
    {
        try {
            // The int argument is boxed because invoke takes its arguments as an Object array.
            Object $result = ref.invoke(this, $method_getNext_0, new java.lang.Object[] {new java.lang.Integer($param_int_1)}, 2025946456441801171L);
            return ((com.caldazo.service.spi.transfer.EntityValue[]) $result);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.caldazo.service.OMException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }
    
    // implementation of release()
    public void release()
        throws java.rmi.RemoteException
    {
        try {
            // No arguments are sent, so null stands in for the parameter array, and the result is
            // ignored.
            ref.invoke(this, $method_release_1, null, 8576058822482212403L);
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException(
                "undeclared checked exception", e);
        }
    }
}
