/*
 * Acts as the client-side proxy for a remote session. Each SessionRemote method forwards to the
 * RemoteRef held by the RemoteStub base, passing a Method looked up once in the static initializer
 * and a fixed long value for that operation. The result is cast to the declared return type.
 * RuntimeException and RemoteException pass through unchanged, and any other checked exception is
 * wrapped in UnexpectedException. The static Method fields are shared by all instances and are set
 * during class initialization, before any call can run.
 */
package com.caldazo.service.session;

import com.caldazo.service.spi.session.SessionRemote;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * RMI stub layer implementation for generic session
 */

public final class GenericSessionRemote_Stub extends RemoteStub implements SessionRemote, Remote {
    private static final long serialVersionUID = 2;
    /**
     * Reflective handles for the five SessionRemote methods, each found on the interface by name
     * with an empty parameter list; RemoteRef.invoke receives one of them to name the operation
     * being called.
     */
    private static Method $method_getServerDN_0;
    private static Method $method_getSessionURN_1;
    private static Method $method_makeProxy_2;
    private static Method $method_ping_3;
    private static Method $method_release_4;
    /**
     * Cached Class for SessionRemote, filled on first use by class$ so the later lookups in the
     * static block reuse it instead of calling Class.forName again.
     */
    static Class class$com$caldazo$service$spi$session$SessionRemote;


    static {
        try {
            $method_getServerDN_0 =
                    ((class$com$caldazo$service$spi$session$SessionRemote != null)
                    ? class$com$caldazo$service$spi$session$SessionRemote
                    : (class$com$caldazo$service$spi$session$SessionRemote =
                            class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod(
                    "getServerDN", new Class[]{});
            $method_getSessionURN_1 =
                    ((class$com$caldazo$service$spi$session$SessionRemote != null)
                    ? class$com$caldazo$service$spi$session$SessionRemote
                    : (class$com$caldazo$service$spi$session$SessionRemote =
                            class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod(
                    "getSessionURN", new Class[]{});
            $method_makeProxy_2 =
                    ((class$com$caldazo$service$spi$session$SessionRemote != null)
                    ? class$com$caldazo$service$spi$session$SessionRemote
                    : (class$com$caldazo$service$spi$session$SessionRemote =
                            class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod(
                    "makeProxy", new Class[]{});
            $method_ping_3 =
                    ((class$com$caldazo$service$spi$session$SessionRemote != null)
                    ? class$com$caldazo$service$spi$session$SessionRemote
                    : (class$com$caldazo$service$spi$session$SessionRemote =
                            class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod(
                    "ping", new Class[]{});
            $method_release_4 =
                    ((class$com$caldazo$service$spi$session$SessionRemote != null)
                    ? class$com$caldazo$service$spi$session$SessionRemote
                    : (class$com$caldazo$service$spi$session$SessionRemote =
                            class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod(
                    "release", new Class[]{});

        } catch (NoSuchMethodException e) {
            // A missing method means SessionRemote no longer matches this class, so initialization
            // fails with an Error instead of leaving a Method field null for later calls.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }


    public GenericSessionRemote_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }


    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error so it can be thrown from the
            // static initializer, which cannot throw checked exceptions.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * (non-Javadoc)
     *
     * @see com.caldazo.service.spi.session.SessionRemote#getServerDN()
     */
    public java.lang.String getServerDN() throws RemoteException {
        try {
            Object result =
                    ref.
                            invoke(this, $method_getServerDN_0, null, 1912428691927575598L);
            return ((java.lang.String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    /**
     * (non-Javadoc)
     *
     * @see com.caldazo.service.spi.session.SessionRemote#getSessionURN()
     */
    public java.lang.String getSessionURN() throws RemoteException {
        try {
            Object result =
                    ref.
                            invoke(this, $method_getSessionURN_1, null, -5234021533556527929L);
            return ((java.lang.String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    /**
     * (non-Javadoc)
     *
     * @see com.caldazo.service.spi.session.SessionRemote#makeProxy()
     */
    public com.caldazo.service.spi.session.Session makeProxy() throws RemoteException {
        try {
            Object result =
                    ref.
                            invoke(this, $method_makeProxy_2, null, 6673914242406410070L);
            // If the remote result is not a Session, the cast throws ClassCastException, which the
            // RuntimeException clause passes on unchanged.
            return ((com.caldazo.service.spi.session.Session) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    /**
     * (non-Javadoc)
     *
     * @see com.caldazo.service.spi.session.SessionRemote#ping()
     */
    public void ping() throws RemoteException {
        try {
            // Nothing is returned, so an unreachable session shows up only as a RemoteException
            // thrown from this call.
            ref.invoke(this, $method_ping_3, null, 5866401369815527589L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }


    /**
     * (non-Javadoc)
     *
     * @see com.caldazo.service.spi.session.SessionRemote#release()
     */
    public void release() throws RemoteException {
        try {
            // Works the same way as ping, with its own Method and operation value; any result from
            // invoke is discarded.
            ref.invoke(this, $method_release_4, null, 8576058822482212403L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
