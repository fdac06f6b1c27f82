/*
 * Client-side RMI stub for LoggingSessionRemote: each call goes through the RemoteRef given at
 * construction and names its target by a Method object plus a per-method long value. The static
 * initializer resolves all ten Method objects once from SessionRemote and LoggingSessionRemote and
 * caches the interface classes in static fields. Every method then follows one pattern: invoke,
 * cast the returned Object, rethrow runtime, remote and declared checked exceptions as they are,
 * and wrap any other checked exception in UnexpectedException.
 */
package com.caldazo.om.logging.session;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.sessions.Session;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Final and implementing Remote; LoggingSessionProxy accepts any LoggingSessionRemote, so an
 * instance of this stub can serve as its servant.
 */
public final class LoggingSessionServant_Stub extends RemoteStub implements
		LoggingSessionRemote, Remote {
	/**
	 * Fixed serialVersionUID, so serialized stubs stay compatible on both ends as long as both use
	 * this value.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Filled once by the static initializer and shared by all instances; each is passed to
	 * RemoteRef.invoke to name the remote method.
	 */
	private static Method $method_getEntityType_0;
	private static Method $method_getLoggerDescriptors_1;
	private static Method $method_getLoggingLevel_2;
	private static Method $method_getServerDN_3;
	private static Method $method_getSessionType_4;
	private static Method $method_isIdentical_5;
	private static Method $method_makeProxy_6;
	private static Method $method_ping_7;
	private static Method $method_release_8;
	private static Method $method_setLoggingLevel_9;

	// cached classes used to look up the remote methods
	static Class sessionRemoteClass;

	static Class loggingSessionRemoteClass;

	static Class stringClass;

	static Class sessionClass;

	static Class loggerDescriptorsClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can run inside the
	 * assignments in the static block, whose catch handles only NoSuchMethodException.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	static {
		try {
			
			// Each lookup reuses the cached interface class when an earlier step loaded it,
			// otherwise loads and caches it; for each class only the first lookup calls
			// classForName.
			Class entityTypeOwner;
			if (sessionRemoteClass != null) {
				entityTypeOwner = sessionRemoteClass;
			} else {
				entityTypeOwner = sessionRemoteClass = classForName("com.caldazo.om.sessions.SessionRemote");
			}
			// getMethod with an empty parameter array matches only a public no-argument
			// getEntityType; an overload that takes parameters would not match.
			$method_getEntityType_0 = entityTypeOwner.getMethod("getEntityType",
					new Class[0]);
			Class loggerDescriptorsOwner;
			if (loggingSessionRemoteClass != null) {
				loggerDescriptorsOwner = loggingSessionRemoteClass;
			} else {
				loggerDescriptorsOwner = loggingSessionRemoteClass = classForName("com.caldazo.om.logging.session.LoggingSessionRemote");
			}
			$method_getLoggerDescriptors_1 = loggerDescriptorsOwner.getMethod(
					"getLoggerDescriptors", new Class[0]);
			Class loggingLevelOwner;
			if (loggingSessionRemoteClass != null) {
				loggingLevelOwner = loggingSessionRemoteClass;
			} else {
				loggingLevelOwner = loggingSessionRemoteClass = classForName("com.caldazo.om.logging.session.LoggingSessionRemote");
			}
			// The parameter array must list the exact types, here String, or getMethod throws
			// NoSuchMethodException.
			$method_getLoggingLevel_2 = loggingLevelOwner.getMethod("getLoggingLevel",
					new Class[] { stringClass != null ? stringClass
							: (stringClass = classForName("java.lang.String")) });
			Class serverDNOwner;
			if (sessionRemoteClass != null) {
				serverDNOwner = sessionRemoteClass;
			} else {
				serverDNOwner = sessionRemoteClass = classForName("com.caldazo.om.sessions.SessionRemote");
			}
			$method_getServerDN_3 = serverDNOwner.getMethod("getServerDN",
					new Class[0]);
			Class sessionTypeOwner;
			if (sessionRemoteClass != null) {
				sessionTypeOwner = sessionRemoteClass;
			} else {
				sessionTypeOwner = sessionRemoteClass = classForName("com.caldazo.om.sessions.SessionRemote");
			}
			$method_getSessionType_4 = sessionTypeOwner.getMethod("getSessionType",
					new Class[0]);
			Class isIdenticalOwner;
			if (sessionRemoteClass != null) {
				isIdenticalOwner = sessionRemoteClass;
			} else {
				isIdenticalOwner = sessionRemoteClass = classForName("com.caldazo.om.sessions.SessionRemote");
			}
			// isIdentical is looked up with Session as its parameter type, loading and caching
			// Session on first use.
			$method_isIdentical_5 = isIdenticalOwner
					.getMethod(
							"isIdentical",
							new Class[] { sessionClass != null ? sessionClass
									: (sessionClass = classForName("com.caldazo.om.sessions.Session")) });
			Class makeProxyOwner;
			if (sessionRemoteClass != null) {
				makeProxyOwner = sessionRemoteClass;
			} else {
				makeProxyOwner = sessionRemoteClass = classForName("com.caldazo.om.sessions.SessionRemote");
			}
			$method_makeProxy_6 = makeProxyOwner.getMethod("makeProxy", new Class[0]);
			Class pingOwner;
			if (sessionRemoteClass != null) {
				pingOwner = sessionRemoteClass;
			} else {
				pingOwner = sessionRemoteClass = classForName("com.caldazo.om.sessions.SessionRemote");
			}
			$method_ping_7 = pingOwner.getMethod("ping", new Class[0]);
			Class releaseOwner;
			if (sessionRemoteClass != null) {
				releaseOwner = sessionRemoteClass;
			} else {
				releaseOwner = sessionRemoteClass = classForName("com.caldazo.om.sessions.SessionRemote");
			}
			$method_release_8 = releaseOwner.getMethod("release", new Class[0]);
			Class setLoggingLevelOwner;
			if (loggingSessionRemoteClass != null) {
				setLoggingLevelOwner = loggingSessionRemoteClass;
			} else {
				setLoggingLevelOwner = loggingSessionRemoteClass = classForName("com.caldazo.om.logging.session.LoggingSessionRemote");
			}
			// LoggerDescriptors is loaded here for the first time, as no earlier lookup needs it.
			$method_setLoggingLevel_9 = setLoggingLevelOwner
					.getMethod(
							"setLoggingLevel",
							new Class[] { loggerDescriptorsClass != null ? loggerDescriptorsClass
									: (loggerDescriptorsClass = classForName("com.caldazo.service.logging.descriptor.LoggerDescriptors")) });
		} catch (NoSuchMethodException nosuchmethodexception) {
			// Any missing signature makes the whole stub class unusable, because this error
			// escapes the static initializer.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	// constructors
	public LoggingSessionServant_Stub(RemoteRef remoteref) {
		// RemoteObject keeps the reference in the protected ref field that every method below
		// invokes through.
		super(remoteref);
	}

	// methods from remote interfaces

	// implementation of getEntityType()
	public String getEntityType() throws OMIllegalStateException,
			java.rmi.RemoteException {
		try {
			// RemoteRef.invoke marshals the arguments (null when there are none), performs the
			// call and returns the unmarshalled result; the long value identifies the method to
			// the server and must stay paired with this Method.
			Object obj = ref.invoke(this, $method_getEntityType_0, null,
					4916219207383726994L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			// Catch order matters: unchecked exceptions and RemoteException pass through first,
			// then the exceptions the interface declares, and only leftover checked exceptions
			// reach the final clause.
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (OMIllegalStateException omillegalstateexception) {
			throw omillegalstateexception;
		} catch (Exception exception) {
			// A checked exception that the method does not declare cannot be thrown as is, so it
			// is wrapped in UnexpectedException, itself a RemoteException.
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of getLoggerDescriptors()
	public LoggerDescriptors getLoggerDescriptors()
			throws java.rmi.RemoteException {
		try {
			Object obj = ref.invoke(this, $method_getLoggerDescriptors_1,
					null, 6280420585220919807L);

			// A result of any other type raises ClassCastException, which the RuntimeException
			// clause rethrows unchanged.
			return (LoggerDescriptors) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of getLoggingLevel(String)
	public String getLoggingLevel(String s) throws java.rmi.RemoteException {
		try {
			// The single argument is packed into an Object array in parameter order; a null name
			// travels as a null element, and the servant's delegate decides what that returns.
			Object obj = ref.invoke(this, $method_getLoggingLevel_2,
					new Object[] { s }, 3236882699285263736L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of getServerDN()
	public String getServerDN() throws OMIllegalStateException,
			java.rmi.RemoteException {
		try {
			// On the servant, a missing or empty application.name property throws Error; RMI
			// reports a server-side Error as ServerError, a RemoteException, so
			// LoggingSessionProxy.getServerDN logs it and returns an empty string.
			Object obj = ref.invoke(this, $method_getServerDN_3, null,
					1912428691927575598L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (OMIllegalStateException omillegalstateexception) {
			throw omillegalstateexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of getSessionType()
	public String getSessionType() throws OMIllegalStateException,
			java.rmi.RemoteException {
		try {
			Object obj = ref.invoke(this, $method_getSessionType_4, null,
					-4760857899007492174L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (OMIllegalStateException omillegalstateexception) {
			throw omillegalstateexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of isIdentical(Session)
	public boolean isIdentical(Session session)
			throws OMIllegalArgumentException, OMIllegalStateException,
			java.rmi.RemoteException {
		try {
			Object obj = ref.invoke(this, $method_isIdentical_5,
					new Object[] { session }, -6872031704394867999L);

			// Primitive results arrive boxed; a null here would throw NullPointerException, which
			// the RuntimeException clause rethrows.
			return ((Boolean) obj).booleanValue();
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (OMIllegalArgumentException omillegalargumentexception) {
			// Both declared OM exceptions are rethrown separately so they are not turned into
			// UnexpectedException.
			throw omillegalargumentexception;
		} catch (OMIllegalStateException omillegalstateexception) {
			throw omillegalstateexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of makeProxy()
	public Session makeProxy() throws OMIllegalStateException,
			java.rmi.RemoteException {
		try {
			Object obj = ref.invoke(this, $method_makeProxy_6, null,
					3572730763156631798L);

			return (Session) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (OMIllegalStateException omillegalstateexception) {
			throw omillegalstateexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of ping()
	public void ping() throws java.rmi.RemoteException {
		try {
			// No result is read; a normal return means the servant answered, and
			// LoggingSessionProxy.ping maps a RemoteException to false.
			ref.invoke(this, $method_ping_7, null, 5866401369815527589L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of release()
	public void release() throws java.rmi.RemoteException {
		try {
			// release is declared by SessionRemote, not LoggingSessionRemote, and takes no
			// arguments and returns nothing.
			ref.invoke(this, $method_release_8, null, 8576058822482212403L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	// implementation of setLoggingLevel(LoggerDescriptors)
	public void setLoggingLevel(LoggerDescriptors loggerdescriptors)
			throws java.rmi.RemoteException {
		try {
			// A null descriptors object makes the servant throw RemoteException; RMI wraps it in
			// ServerException, the RemoteException clause rethrows that, and
			// LoggingSessionProxy.setLoggingLevel turns it into false.
			ref.invoke(this, $method_setLoggingLevel_9,
					new Object[] { loggerdescriptors },
					-6925116061770996226L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (java.rmi.RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}
}
