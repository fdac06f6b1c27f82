/*
 * Client-side RMI stub for the logging session: each LoggingSessionRemote and SessionRemote method
 * forwards through the RemoteRef held by RemoteStub. Each call passes a reflected Method, an
 * argument array and a long hash to ref.invoke, then casts the result to the declared return type.
 * The Method objects are resolved once, in the static initializer, and are shared by all
 * instances. The class cannot be used until that lookup succeeds. Runtime and remote exceptions
 * reach the caller unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.caldazo.service.logging.session;

import com.caldazo.service.logging.descriptor.LoggerDescriptors;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Its constructor takes the RemoteRef that carries every call to the server; the stub keeps no
 * state of its own beyond the static Method table.
 */
public final class LoggingSessionServant_Stub extends RemoteStub implements LoggingSessionRemote, SessionRemote, Remote {
    private static final long serialVersionUID = 2L;
    /**
     * Set once by the static block and only read afterwards, so concurrent calls on any instance
     * share them without further setup.
     */
    private static Method $method_getLoggerDescriptors_0;
    private static Method $method_getLoggingLevel_1;
    private static Method $method_getServerDN_2;
    private static Method $method_getSessionURN_3;
    private static Method $method_makeProxy_4;
    private static Method $method_ping_5;
    private static Method $method_release_6;
    private static Method $method_setLoggingLevel_7;
    /**
     * Class caches filled lazily by the ternaries in the static block, so each interface or
     * parameter type is loaded at most once even though several lookups need it.
     */
    static Class loggingSessionRemoteClass;
    static Class stringClass;
    static Class sessionRemoteClass;
    static Class loggerDescriptorsClass;

    static {
        // If any method named here is missing from its interface, NoSuchMethodError aborts class
        // initialization, so a stub built against a mismatched interface fails on first use rather
        // than on a single call.
        try {
            $method_getLoggerDescriptors_0 = ((loggingSessionRemoteClass != null) ? loggingSessionRemoteClass : (loggingSessionRemoteClass = loadClass("com.caldazo.service.logging.session.LoggingSessionRemote"))).getMethod("getLoggerDescriptors", new Class[] {
            });
            $method_getLoggingLevel_1 = ((loggingSessionRemoteClass != null) ? loggingSessionRemoteClass : (loggingSessionRemoteClass = loadClass("com.caldazo.service.logging.session.LoggingSessionRemote"))).getMethod("getLoggingLevel", new Class[] {
                        ((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")))
                    });
            // Session lifecycle methods are looked up on SessionRemote rather than
            // LoggingSessionRemote; getMethod still returns a Method that ref.invoke can dispatch
            // on this stub.
            $method_getServerDN_2 = ((sessionRemoteClass != null) ? sessionRemoteClass : (sessionRemoteClass = loadClass("com.caldazo.service.spi.session.SessionRemote"))).getMethod("getServerDN", new Class[] {
            });
            $method_getSessionURN_3 = ((sessionRemoteClass != null) ? sessionRemoteClass : (sessionRemoteClass = loadClass("com.caldazo.service.spi.session.SessionRemote"))).getMethod("getSessionURN", new Class[] {
            });
            $method_makeProxy_4 = ((sessionRemoteClass != null) ? sessionRemoteClass : (sessionRemoteClass = loadClass("com.caldazo.service.spi.session.SessionRemote"))).getMethod("makeProxy", new Class[] {
            });
            $method_ping_5 = ((sessionRemoteClass != null) ? sessionRemoteClass : (sessionRemoteClass = loadClass("com.caldazo.service.spi.session.SessionRemote"))).getMethod("ping", new Class[] {
            });
            $method_release_6 = ((sessionRemoteClass != null) ? sessionRemoteClass : (sessionRemoteClass = loadClass("com.caldazo.service.spi.session.SessionRemote"))).getMethod("release", new Class[] {
            });
            $method_setLoggingLevel_7 = ((loggingSessionRemoteClass != null) ? loggingSessionRemoteClass : (loggingSessionRemoteClass = loadClass("com.caldazo.service.logging.session.LoggingSessionRemote"))).getMethod("setLoggingLevel", new Class[] {
                        ((loggerDescriptorsClass != null) ? loggerDescriptorsClass : (loggerDescriptorsClass = loadClass("com.caldazo.service.logging.descriptor.LoggerDescriptors")))
                    });
        } catch (NoSuchMethodException noSuchMethodException) {
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    public LoggingSessionServant_Stub(final RemoteRef ref) {
        super(ref);
    }
    /**
     * ClassNotFoundException becomes NoClassDefFoundError, an Error, so it skips the
     * NoSuchMethodException catch above and fails class initialization directly.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
    public LoggerDescriptors getLoggerDescriptors() throws RemoteException {
        try {
            // A method with no parameters passes null instead of an empty array; the long is the
            // hash argument that RemoteRef.invoke takes to identify the method.
            final Object $result = this.ref.invoke(this, $method_getLoggerDescriptors_0, null, 6280420585220919807L);
            // A null result casts to null; a result of another type throws ClassCastException,
            // which is a RuntimeException and so is rethrown as is.
            return (LoggerDescriptors)$result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    public String getLoggingLevel(final String loggerName) throws RemoteException {
        try {
            // The name is sent as a one-element argument array; a null name is sent as null, and
            // the server answers for it through its delegate.
            final Object $result = this.ref.invoke(this, $method_getLoggingLevel_1, new Object[] {
                        loggerName
                    }, 3236882699285263736L);
            return (String)$result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    public String getServerDN() throws RemoteException {
        try {
            final Object $result = this.ref.invoke(this, $method_getServerDN_2, null, 1912428691927575598L);
            return (String)$result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    public String getSessionURN() throws RemoteException {
        try {
            final Object $result = this.ref.invoke(this, $method_getSessionURN_3, null, -5234021533556527929L);
            return (String)$result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * The returned Session is whatever object the server's makeProxy marshals back, so its
     * behaviour on this side depends on that object's own class.
     */
    public Session makeProxy() throws RemoteException {
        try {
            final Object $result = this.ref.invoke(this, $method_makeProxy_4, null, 6673914242406410070L);
            return (Session)$result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    public void ping() throws RemoteException {
        try {
            // The return value of invoke is ignored for void methods; only a thrown exception
            // signals failure.
            this.ref.invoke(this, $method_ping_5, null, 5866401369815527589L);
            return;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    public void release() throws RemoteException {
        try {
            this.ref.invoke(this, $method_release_6, null, 8576058822482212403L);
            return;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    public void setLoggingLevel(final LoggerDescriptors logList) throws RemoteException {
        try {
            // logList is marshalled through LoggerDescriptors.writeExternal, so the server works
            // on a rebuilt copy keyed by descriptor name, and the caller's instance is not
            // modified by the call.
            this.ref.invoke(this, $method_setLoggingLevel_7, new Object[] {
                    logList
                }, -6925116061770996226L);
            return;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
