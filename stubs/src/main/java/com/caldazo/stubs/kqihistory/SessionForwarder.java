/*
 * Stand-in for the client-side session proxies of the servers the ODA KQI-history driver queries, which can't be had here.
 */
package com.caldazo.stubs.kqihistory;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The serializable proxy a stand-in servant hands out from makeProxy: each call of the session
 * interface goes to the servant's method of the same name and parameters. A RemoteException comes
 * back as the first checked exception the session method declares.
 */
public class SessionForwarder implements InvocationHandler, Serializable {

    private final Remote remote;

    private SessionForwarder(Remote remote) {
        this.remote = remote;
    }

    public static Object proxy(Class<?> sessionInterface, Remote remote) {
        return Proxy.newProxyInstance(sessionInterface.getClassLoader(), new Class<?>[] {sessionInterface},
                new SessionForwarder(remote));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            if (method.getName().equals("equals")) {
                return Boolean.valueOf(proxy == args[0]);
            }
            if (method.getName().equals("hashCode")) {
                return Integer.valueOf(System.identityHashCode(proxy));
            }
            return "Proxy[" + remote + "]";
        }
        Method target;
        try {
            target = remote.getClass().getMethod(method.getName(), method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            throw new UnsupportedOperationException(method.getName() + " is not served by " + remote);
        }
        try {
            Object result = target.invoke(remote, args);
            // a remote ping() is void where the session's ping() answers whether it got through
            return (result == null && method.getReturnType() == boolean.class) ? Boolean.TRUE : result;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RemoteException) {
                for (Class<?> declared : method.getExceptionTypes()) {
                    if (Exception.class.isAssignableFrom(declared) && !RuntimeException.class.isAssignableFrom(declared)) {
                        try {
                            throw (Throwable) declared.getConstructor(String.class).newInstance(cause.toString());
                        } catch (NoSuchMethodException none) {
                            // try the next declared exception
                        }
                    }
                }
            }
            throw cause;
        }
    }
}
