/*
 * Client-side proxy for a remote EntityValueIterator. Each call goes through the RemoteRef,
 * passing a Method object and a fixed long that identifies the method to the remote side. The
 * static initializer resolves both Method objects once, when the class loads, so every call reuses
 * them.
 */
package com.caldazo.service.transfer;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class GenericIterator_Stub extends RemoteStub implements EntityValueIterator, Remote {
    private static final long serialVersionUID = 2;
    private static Method $method_getNext_0;
    private static Method $method_release_1;
    /**
     * Caches the interface class so the second lookup below does not load it again.
     */
    static Class entityValueIteratorClass;

    static {
        try {
            $method_getNext_0 = (entityValueIteratorClass != null
                ? entityValueIteratorClass
                : (entityValueIteratorClass = findClass(
                        "com.caldazo.service.spi.transfer.EntityValueIterator")))
                .getMethod("getNext",
                    new Class[] { Integer.TYPE });
            $method_release_1 = (entityValueIteratorClass != null
                ? entityValueIteratorClass
                : (entityValueIteratorClass = findClass(
                        "com.caldazo.service.spi.transfer.EntityValueIterator")))
                .getMethod("release",
                    new Class[] {  });
        } catch (NoSuchMethodException e) {
            // A missing method becomes an Error here, so class initialization fails and the stub
            // cannot be used.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    public GenericIterator_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Turns a checked ClassNotFoundException into an error, which the static initializer does not
     * need to catch.
     */
    static Class findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public EntityValue[] getNext(int howMany)
        throws OMException, RemoteException {
        try {
            // The int is boxed because invoke takes an Object array, and the result is cast to
            // EntityValue[]. Declared exceptions are rethrown unchanged, while any other checked
            // exception is wrapped in UnexpectedException.
            return (EntityValue[]) ref.invoke(this, $method_getNext_0, new Object[] { new Integer(howMany) },
                2025946456441801171L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (OMException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void release()
        throws RemoteException {
        try {
            // The argument array is null because release takes no parameters. RuntimeException and
            // RemoteException pass through, and anything else is wrapped.
            ref.invoke(this, $method_release_1, null, 8576058822482212403L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
