/*
 * Client-side proxy for a ManagementSessionRemote: each interface method is forwarded over Java
 * RMI through the RemoteRef inherited from RemoteStub, passing a cached reflective Method, the
 * argument array and a fixed long method hash. A static initializer resolves all eleven Method
 * objects once, when the class is initialised, using Class references that are looked up lazily
 * and then cached. Each call casts the unmarshalled result to the declared return type.
 * RuntimeException, RemoteException and any declared OMException are rethrown unchanged, and every
 * other checked exception is wrapped in UnexpectedException.
 */
package com.caldazo.service.session;

import com.caldazo.service.OMException;
import com.caldazo.service.spi.session.ManagementSessionRemote;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyIterator;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Final and implementing both ManagementSessionRemote and SessionRemote, so a caller can hold this
 * proxy as either interface and reach the methods of both through the one remote reference.
 */
public final class GenericManagementSessionRemote_Stub
extends RemoteStub
implements ManagementSessionRemote, SessionRemote, Remote {
  /**
   * Fixed serialisation version; a stub marshalled to another JVM deserialises only against a
   * class that declares the same value there.
   */
  private static final long serialVersionUID = 2;
  
  /**
   * Reflective handles that tell RemoteRef.invoke which remote method to run; each is assigned
   * once in the static block and never changed, and the numeric suffix only keeps the names
   * distinct.
   */
  private static java.lang.reflect.Method $method_createEntityByValue_0;
  private static java.lang.reflect.Method $method_getEntityValueByKey_1;
  private static java.lang.reflect.Method $method_getServerDN_2;
  private static java.lang.reflect.Method $method_getSessionURN_3;
  private static java.lang.reflect.Method $method_makeProxy_4;
  private static java.lang.reflect.Method $method_ping_5;
  private static java.lang.reflect.Method $method_queryEntityKeys_6;
  private static java.lang.reflect.Method $method_queryEntityValues_7;
  private static java.lang.reflect.Method $method_release_8;
  private static java.lang.reflect.Method $method_removeEntityByKey_9;
  private static java.lang.reflect.Method $method_setEntityByValue_10;

  // lazily resolved classes used to look up the remote methods
  static java.lang.Class class$com$caldazo$service$spi$session$ManagementSessionRemote;
  /**
   * Like the other Class fields here, this stays null until the static block first needs it, is
   * filled through $class$ and is reused after that.
   */
  static java.lang.Class class$com$caldazo$service$spi$transfer$EntityValue;
  static java.lang.Class class$com$caldazo$service$spi$transfer$EntityKey;
  /**
   * Holds the Class for String[], resolved from the JVM descriptor name "[Ljava.lang.String;",
   * which is needed to match the second parameter of getEntityValueByKey.
   */
  static java.lang.Class array$Ljava$lang$String;
  static java.lang.Class class$com$caldazo$service$spi$session$SessionRemote;
  static java.lang.Class class$com$caldazo$service$spi$transfer$QueryValue;
  
  static {
    // Only NoSuchMethodException from getMethod is caught here; a class that cannot be found has
    // already been turned into NoClassDefFoundError inside $class$.
    try {
      // The conditional returns the cached Class when it is non-null, and otherwise resolves it
      // and stores it in the same expression, so each interface or parameter type is loaded at
      // most once across all the lookups below.
      $method_createEntityByValue_0 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = $class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("createEntityByValue", new java.lang.Class[] {(class$com$caldazo$service$spi$transfer$EntityValue != null ? class$com$caldazo$service$spi$transfer$EntityValue : (class$com$caldazo$service$spi$transfer$EntityValue = $class$("com.caldazo.service.spi.transfer.EntityValue")))});
      // The parameter types must match the interface signature exactly, EntityKey then String[],
      // or getMethod throws NoSuchMethodException.
      $method_getEntityValueByKey_1 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = $class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("getEntityValueByKey", new java.lang.Class[] {(class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = $class$("com.caldazo.service.spi.transfer.EntityKey"))), (array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = $class$("[Ljava.lang.String;")))});
      // getServerDN, getSessionURN, makeProxy, ping and release are looked up on SessionRemote
      // rather than ManagementSessionRemote; the empty Class array selects the no-argument
      // overload.
      $method_getServerDN_2 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = $class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("getServerDN", new java.lang.Class[] {});
      $method_getSessionURN_3 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = $class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("getSessionURN", new java.lang.Class[] {});
      $method_makeProxy_4 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = $class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("makeProxy", new java.lang.Class[] {});
      $method_ping_5 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = $class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("ping", new java.lang.Class[] {});
      $method_queryEntityKeys_6 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = $class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("queryEntityKeys", new java.lang.Class[] {(class$com$caldazo$service$spi$transfer$QueryValue != null ? class$com$caldazo$service$spi$transfer$QueryValue : (class$com$caldazo$service$spi$transfer$QueryValue = $class$("com.caldazo.service.spi.transfer.QueryValue")))});
      $method_queryEntityValues_7 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = $class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("queryEntityValues", new java.lang.Class[] {(class$com$caldazo$service$spi$transfer$QueryValue != null ? class$com$caldazo$service$spi$transfer$QueryValue : (class$com$caldazo$service$spi$transfer$QueryValue = $class$("com.caldazo.service.spi.transfer.QueryValue")))});
      $method_release_8 = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = $class$("com.caldazo.service.spi.session.SessionRemote"))).getMethod("release", new java.lang.Class[] {});
      $method_removeEntityByKey_9 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = $class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("removeEntityByKey", new java.lang.Class[] {(class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = $class$("com.caldazo.service.spi.transfer.EntityKey")))});
      $method_setEntityByValue_10 = (class$com$caldazo$service$spi$session$ManagementSessionRemote != null ? class$com$caldazo$service$spi$session$ManagementSessionRemote : (class$com$caldazo$service$spi$session$ManagementSessionRemote = $class$("com.caldazo.service.spi.session.ManagementSessionRemote"))).getMethod("setEntityByValue", new java.lang.Class[] {(class$com$caldazo$service$spi$transfer$EntityValue != null ? class$com$caldazo$service$spi$transfer$EntityValue : (class$com$caldazo$service$spi$transfer$EntityValue = $class$("com.caldazo.service.spi.transfer.EntityValue")))});
    } catch (java.lang.NoSuchMethodException e) {
      // An Error makes the static initializer fail, so this first use of the class fails, and any
      // later attempt to use it gets NoClassDefFoundError instead of a half-initialised stub.
      throw new java.lang.NoSuchMethodError(
        "stub class initialization failed");
    }
  }
  
  // constructors
  public GenericManagementSessionRemote_Stub(
    java.rmi.server.RemoteRef ref)
  {
    // RemoteStub keeps this reference in its protected ref field, which every forwarding method
    // below uses to reach the server object.
    super(ref);
  }

  /**
   * Converts the checked ClassNotFoundException into an unchecked Error so it can be used inside
   * the field initialiser expressions of the static block.
   */
  static java.lang.Class $class$(java.lang.String className) {
    try {
      // Resolves the name with Class.forName, which uses the class loader of this stub class.
      return java.lang.Class.forName(className);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }
  
  // methods from remote interfaces
  
  // implementation of createEntityByValue(EntityValue)
  public EntityKey createEntityByValue(EntityValue $param_EntityValue_1)
    throws OMException, java.rmi.RemoteException
  {
    try {
      // invoke marshals the argument array, calls the server object named by ref and unmarshals
      // the reply; a null entityValue is passed as a null array element, not rejected here.
      Object $result = ref.invoke(this, $method_createEntityByValue_0, new java.lang.Object[] {$param_EntityValue_1}, -8835156776657264142L);
      // A null reply casts to a null EntityKey, and a reply of another type fails here with
      // ClassCastException.
      return ((EntityKey) $result);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (OMException e) {
      throw e;
    } catch (java.lang.Exception e) {
      // Reached only for a checked exception that the method does not declare; the original is
      // kept as the cause.
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of getEntityValueByKey(EntityKey, String[])
  public EntityValue getEntityValueByKey(EntityKey $param_EntityKey_1, String[] $param_ArrayOfString_2)
    throws OMException, java.rmi.RemoteException
  {
    try {
      // Arguments go in declared parameter order, key first and then the attribute name array,
      // which may be null.
      Object $result = ref.invoke(this, $method_getEntityValueByKey_1, new java.lang.Object[] {$param_EntityKey_1, $param_ArrayOfString_2}, -2603011800493349836L);
      return ((EntityValue) $result);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (OMException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of getServerDN()
  public String getServerDN()
    throws java.rmi.RemoteException
  {
    try {
      // No-argument methods pass null instead of an empty array as the argument list.
      Object $result = ref.invoke(this, $method_getServerDN_2, null, 1912428691927575598L);
      return ((String) $result);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of getSessionURN()
  public String getSessionURN()
    throws java.rmi.RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_getSessionURN_3, null, -5234021533556527929L);
      // The reply is the URN string from the server object and is cast without any check for null.
      return ((String) $result);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of makeProxy()
  public Session makeProxy()
    throws java.rmi.RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_makeProxy_4, null, 6673914242406410070L);
      return ((Session) $result);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of ping()
  public void ping()
    throws java.rmi.RemoteException
  {
    try {
      // The return value is ignored; a call that completes without an exception is the only sign
      // that the server object answered.
      ref.invoke(this, $method_ping_5, null, 5866401369815527589L);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of queryEntityKeys(QueryValue)
  public EntityKeyIterator queryEntityKeys(QueryValue $param_QueryValue_1)
    throws OMException, java.rmi.RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_queryEntityKeys_6, new java.lang.Object[] {$param_QueryValue_1}, -5636846388089894353L);
      return ((EntityKeyIterator) $result);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (OMException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of queryEntityValues(QueryValue)
  public EntityValueIterator queryEntityValues(QueryValue $param_QueryValue_1)
    throws OMException, java.rmi.RemoteException
  {
    try {
      Object $result = ref.invoke(this, $method_queryEntityValues_7, new java.lang.Object[] {$param_QueryValue_1}, 4789340141901440661L);
      return ((EntityValueIterator) $result);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (OMException e) {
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
      // release is forwarded like any other call, so it can fail with RemoteException if the
      // server is no longer reachable.
      ref.invoke(this, $method_release_8, null, 8576058822482212403L);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of removeEntityByKey(EntityKey)
  public void removeEntityByKey(EntityKey $param_EntityKey_1)
    throws OMException, java.rmi.RemoteException
  {
    try {
      // No result is read; OMException from the server object still reaches the caller through the
      // handler below.
      ref.invoke(this, $method_removeEntityByKey_9, new java.lang.Object[] {$param_EntityKey_1}, 7963158424742948876L);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (OMException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
  
  // implementation of setEntityByValue(EntityValue)
  public void setEntityByValue(EntityValue $param_EntityValue_1)
    throws OMException, java.rmi.RemoteException
  {
    try {
      // Forwards the modified value; whether the key attributes are non-null is not checked on
      // this side of the call.
      ref.invoke(this, $method_setEntityByValue_10, new java.lang.Object[] {$param_EntityValue_1}, -6182071633458786934L);
    } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (OMException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException(
        "undeclared checked exception", e);
    }
  }
}
