/*
 * Acts as a client-side proxy for the category management and session interfaces, forwarding each
 * call to a remote object over Java RMI. All instances share the reflective Method handles, which
 * the static block resolves once from the two interfaces. Each method packs its arguments into an
 * Object array, or passes null when there are none, and calls RemoteRef.invoke with the matching
 * Method and a fixed operation number. Each method then casts the returned object to the declared
 * type. RuntimeException, RemoteException and the declared CategoryManagementException pass
 * through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.caldazo.service.category.session;

import com.caldazo.jaas.spi.SecurityContext;
import com.caldazo.service.category.CategoryManagementException;
import com.caldazo.service.category.spi.session.CategoryManagementRemote;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.category.transfer.CategoryDraft;
import com.caldazo.service.category.veto.Vetoer;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.session.SessionRemote;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValueIterator;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

/** RMI client stub for the category management session. */
public final class CategoryManagerRemote_Stub
	extends RemoteStub
	implements CategoryManagementRemote, SessionRemote, Remote
{
	/**
	 * Fixed serial version, because RemoteStub is Serializable and instances of this stub are
	 * written and read as serialized objects; both sides must agree on this value.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Method handles below are static, set once in the static block and shared by every stub
	 * instance; each one is paired with its own operation number in the method that uses it.
	 */
	private static Method addDeleteVetoerMethod;
	private static Method createCategoryMethod;
	private static Method createOrResolveCategoryMethod;
	private static Method deleteCategoryMethod;
	private static Method getAllChildrenNamesMethod;
	private static Method getCategoryByKeyMethod;
	private static Method getCategoryByNameMethod;
	private static Method getCategoryDNMethod;
	private static Method getCategoryDNsMethod;
	private static Method getContaineesMethod;
	private static Method getRootCategoryMethod;
	private static Method getServerDNMethod;
	private static Method getSessionURNMethod;
	private static Method makeProxyMethod;
	private static Method pingMethod;
	private static Method releaseMethod;
	private static Method removeDeleteVetoerMethod;
	private static Method updateCategoryMethod;
	/**
	 * Cached Class objects for the interfaces and parameter types, filled lazily by the
	 * conditional expressions in the static block so each class is looked up by name only once.
	 */
	static Class class$com$caldazo$service$category$spi$session$CategoryManagementRemote;
	static Class class$com$caldazo$service$category$veto$Vetoer;
	static Class class$com$caldazo$service$category$transfer$CategoryDraft;
	static Class class$com$caldazo$jaas$spi$SecurityContext;
	static Class class$java$lang$String;
	static Class class$com$caldazo$service$category$spi$transfer$Category;
	static Class class$com$caldazo$service$spi$transfer$EntityKey;
	static Class array$Lcom$caldazo$service$spi$transfer$EntityKey;
	static Class class$com$caldazo$service$spi$session$SessionRemote;
	
	/**
	 * Runs at class initialization and resolves every Method handle before any stub method can be
	 * called; if a lookup fails, the class cannot be initialized and no stub instance can exist.
	 */
	static 
	{
		try 
		{
			// Each lookup first reuses the cached Class if it is non-null and otherwise loads it
			// with classForName and stores it, then asks the interface for the public method with
			// the exact parameter types.
			CategoryManagerRemote_Stub.addDeleteVetoerMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("addDeleteVetoer", new Class[] { class$com$caldazo$service$category$veto$Vetoer != null ? class$com$caldazo$service$category$veto$Vetoer : (class$com$caldazo$service$category$veto$Vetoer = classForName("com.caldazo.service.category.veto.Vetoer")) });
			CategoryManagerRemote_Stub.createCategoryMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("createCategory", new Class[] { class$com$caldazo$service$category$transfer$CategoryDraft != null ? class$com$caldazo$service$category$transfer$CategoryDraft : (class$com$caldazo$service$category$transfer$CategoryDraft = classForName("com.caldazo.service.category.transfer.CategoryDraft")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
			CategoryManagerRemote_Stub.createOrResolveCategoryMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("createOrResolveCategory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
			CategoryManagerRemote_Stub.deleteCategoryMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("deleteCategory", new Class[] { class$com$caldazo$service$category$spi$transfer$Category != null ? class$com$caldazo$service$category$spi$transfer$Category : (class$com$caldazo$service$category$spi$transfer$Category = classForName("com.caldazo.service.category.spi.transfer.Category")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
			CategoryManagerRemote_Stub.getAllChildrenNamesMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("getAllChildrenNames", new Class[] { class$com$caldazo$service$category$spi$transfer$Category != null ? class$com$caldazo$service$category$spi$transfer$Category : (class$com$caldazo$service$category$spi$transfer$Category = classForName("com.caldazo.service.category.spi.transfer.Category")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
			// getCategory is overloaded, so the two handles differ only by parameter list: this
			// one takes EntityKey and the next takes String; swapping the Class arrays would route
			// calls to the wrong overload.
			CategoryManagerRemote_Stub.getCategoryByKeyMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("getCategory", new Class[] { class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = classForName("com.caldazo.service.spi.transfer.EntityKey")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
			CategoryManagerRemote_Stub.getCategoryByNameMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("getCategory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
			CategoryManagerRemote_Stub.getCategoryDNMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("getCategoryDN", new Class[] { class$com$caldazo$service$spi$transfer$EntityKey != null ? class$com$caldazo$service$spi$transfer$EntityKey : (class$com$caldazo$service$spi$transfer$EntityKey = classForName("com.caldazo.service.spi.transfer.EntityKey")) });
			// The parameter is an array, so its Class is loaded from the JVM array descriptor form
			// "[L...;" rather than the plain class name.
			CategoryManagerRemote_Stub.getCategoryDNsMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("getCategoryDNs", new Class[] { array$Lcom$caldazo$service$spi$transfer$EntityKey != null ? array$Lcom$caldazo$service$spi$transfer$EntityKey : (array$Lcom$caldazo$service$spi$transfer$EntityKey = classForName("[Lcom.caldazo.service.spi.transfer.EntityKey;")) });
			CategoryManagerRemote_Stub.getContaineesMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("getContainees", new Class[] { class$com$caldazo$service$category$spi$transfer$Category != null ? class$com$caldazo$service$category$spi$transfer$Category : (class$com$caldazo$service$category$spi$transfer$Category = classForName("com.caldazo.service.category.spi.transfer.Category")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
			CategoryManagerRemote_Stub.getRootCategoryMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("getRootCategory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = classForName("java.lang.String")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
			// The session handles come from SessionRemote, not CategoryManagementRemote, and use
			// an empty parameter array because these methods take no arguments.
			CategoryManagerRemote_Stub.getServerDNMethod = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = classForName("com.caldazo.service.spi.session.SessionRemote"))).getMethod("getServerDN", new Class[0]);
			CategoryManagerRemote_Stub.getSessionURNMethod = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = classForName("com.caldazo.service.spi.session.SessionRemote"))).getMethod("getSessionURN", new Class[0]);
			CategoryManagerRemote_Stub.makeProxyMethod = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = classForName("com.caldazo.service.spi.session.SessionRemote"))).getMethod("makeProxy", new Class[0]);
			CategoryManagerRemote_Stub.pingMethod = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = classForName("com.caldazo.service.spi.session.SessionRemote"))).getMethod("ping", new Class[0]);
			CategoryManagerRemote_Stub.releaseMethod = (class$com$caldazo$service$spi$session$SessionRemote != null ? class$com$caldazo$service$spi$session$SessionRemote : (class$com$caldazo$service$spi$session$SessionRemote = classForName("com.caldazo.service.spi.session.SessionRemote"))).getMethod("release", new Class[0]);
			CategoryManagerRemote_Stub.removeDeleteVetoerMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("removeDeleteVetoer", new Class[] { class$com$caldazo$service$category$veto$Vetoer != null ? class$com$caldazo$service$category$veto$Vetoer : (class$com$caldazo$service$category$veto$Vetoer = classForName("com.caldazo.service.category.veto.Vetoer")) });
			CategoryManagerRemote_Stub.updateCategoryMethod = (class$com$caldazo$service$category$spi$session$CategoryManagementRemote != null ? class$com$caldazo$service$category$spi$session$CategoryManagementRemote : (class$com$caldazo$service$category$spi$session$CategoryManagementRemote = classForName("com.caldazo.service.category.spi.session.CategoryManagementRemote"))).getMethod("updateCategory", new Class[] { class$com$caldazo$service$category$spi$transfer$Category != null ? class$com$caldazo$service$category$spi$transfer$Category : (class$com$caldazo$service$category$spi$transfer$Category = classForName("com.caldazo.service.category.spi.transfer.Category")), class$com$caldazo$jaas$spi$SecurityContext != null ? class$com$caldazo$jaas$spi$SecurityContext : (class$com$caldazo$jaas$spi$SecurityContext = classForName("com.caldazo.jaas.spi.SecurityContext")) });
		} 
		catch (NoSuchMethodException e) 
		{
			// Converts a missing method into an Error so class initialization fails outright
			// instead of leaving a handle null for later calls.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * Recreate a remote stub object from supplied remote reference.
	 */
	public CategoryManagerRemote_Stub(RemoteRef ref) {
		// RemoteStub keeps the reference in the inherited ref field, which every method below uses
		// to send its call.
		super(ref);
	}
    
	/**
	 * Forwards the vetoer as the only argument; unlike most category calls it declares only
	 * RemoteException, so it has no CategoryManagementException catch.
	 */
	public void addDeleteVetoer(Vetoer vetoer) throws RemoteException {
		try {
			// The long value is the operation number sent with the call; it belongs to this Method
			// handle and must not be reused for another method.
			this.ref.invoke(this, CategoryManagerRemote_Stub.addDeleteVetoerMethod, new Object[] { vetoer }, -1190532712394611847L);
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			// Any checked exception not declared by the interface is wrapped in
			// UnexpectedException, a RemoteException subtype, so callers only see declared types;
			// it is caught last because the earlier catches would otherwise be unreachable.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Loads a class by name for the static block and turns ClassNotFoundException into
	 * NoClassDefFoundError, an unchecked error, so it can be used inside a field initializer
	 * expression.
	 */
	static Class classForName(String className) 
	{
		try 
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
			// Keeps only the message of the original exception, not the exception itself, as the
			// error's detail.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
	/**
	 * Sends the draft and security context in that order, which must match the Class array used to
	 * resolve createCategoryMethod.
	 */
	public Category createCategory(CategoryDraft draft, SecurityContext context) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.createCategoryMethod, new Object[] { draft, context }, -5813934706156025400L);
			// The result arrives as Object; a value of another type fails this cast with
			// ClassCastException, which the RuntimeException catch rethrows unchanged.
			return (Category)object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			// The application exception thrown on the server is rethrown as is, so callers can
			// handle it separately from transport failures.
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Same call pattern as createCategory, but with a String name in place of the draft, matching
	 * the String and SecurityContext types used to resolve createOrResolveCategoryMethod.
	 */
	public Category createOrResolveCategory(String name, SecurityContext context)
			throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this,
					CategoryManagerRemote_Stub.createOrResolveCategoryMethod,
					new Object[] { name, context }, 4533636255456933559L);
			return (Category) object;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (CategoryManagementException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * The result is cast to Object[], an untyped array; this method does nothing to check its
	 * element types.
	 */
	public Object[] deleteCategory(Category category, SecurityContext context) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.deleteCategoryMethod,
					new Object[] { category, context }, -7810180161322152593L);
			return (Object[])object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Returns a raw Map; the key and value types are whatever the remote side puts in, and the
	 * stub does not check them.
	 */
	public Map getAllChildrenNames(Category category, SecurityContext context) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getAllChildrenNamesMethod,
			                                new Object[] { category, context }, -4985708733798049824L);
			return (Map)object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Lookup by entity key; it uses getCategoryByKeyMethod, whose parameter types are EntityKey
	 * and SecurityContext.
	 */
	public Category getCategory(EntityKey key, SecurityContext context) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getCategoryByKeyMethod,
			                                new Object[] { key, context }, 2628760741618682545L);
			return (Category)object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Lookup by name; it uses getCategoryByNameMethod, so an argument list of String and
	 * SecurityContext selects the String overload on the remote side.
	 */
	public Category getCategory(String name, SecurityContext context) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getCategoryByNameMethod,
			                                new Object[] { name, context }, 7343872236637496341L);
			return (Category)object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * One of the few category calls with no SecurityContext argument; the key is the only
	 * parameter sent.
	 */
	public String getCategoryDN(EntityKey key) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getCategoryDNMethod,
			                                new Object[] { key }, 6901968504539164424L);
			return (String)object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * The whole key array is sent as one argument inside the Object array, so it travels as a
	 * single parameter rather than being spread into several.
	 */
	public Map getCategoryDNs(EntityKey[] keys) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getCategoryDNsMethod,
			                                new Object[] { keys }, 7642606611553619381L);
			return (Map) object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * The returned EntityValueIterator is whatever object the remote call hands back; this stub
	 * adds no iteration logic of its own.
	 */
	public EntityValueIterator getContainees(Category category, SecurityContext context) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getContaineesMethod,
			                                new Object[] { category, context }, -836561336745563030L);
			return (EntityValueIterator) object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Sends the name and context as the two parameters that getRootCategoryMethod was resolved
	 * with.
	 */
	public Category getRootCategory(String name, SecurityContext context) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getRootCategoryMethod,
			                                new Object[] { name, context }, -7748561611842815854L);
			return (Category)object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * No-argument session call, so a null parameter array is passed instead of an empty one; the
	 * result is cast to String.
	 */
	public java.lang.String getServerDN() throws RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getServerDNMethod,
			                                (Object[]) null, 1912428691927575598L);
			return (java.lang.String) object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Same no-argument pattern as getServerDN, with its own Method handle and operation number.
	 */
	public java.lang.String getSessionURN() throws RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.getSessionURNMethod,
			                                (Object[]) null, -5234021533556527929L);
			return (java.lang.String) object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Returns whatever Session object the remote side sends back, cast to Session; this stub
	 * creates no proxy itself.
	 */
	public Session makeProxy() throws RemoteException {
		try 
		{
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.makeProxyMethod,
			                                (Object[]) null, 6673914242406410070L);
			return (Session) object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * A void call whose return value from invoke is ignored; it succeeds unless invoke throws.
	 */
	public void ping() throws RemoteException {
		try 
		{
			this.ref.invoke(this, CategoryManagerRemote_Stub.pingMethod, (Object[]) null, 5866401369815527589L);
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Void session call with no arguments; the only way a failure shows here is an exception from
	 * invoke.
	 */
	public void release() throws RemoteException {
		try 
		{
			this.ref.invoke(this, CategoryManagerRemote_Stub.releaseMethod, (Object[]) null, 8576058822482212403L);
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Counterpart to addDeleteVetoer, with the same single Vetoer argument and the same exception
	 * handling, but its own Method handle and operation number.
	 */
	public void removeDeleteVetoer(Vetoer vetoer) throws RemoteException {
		try {
			this.ref.invoke(this, CategoryManagerRemote_Stub.removeDeleteVetoerMethod,
			                new Object[] { vetoer }, 7560798308094930044L);
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    
	/**
	 * Sends the category and context and returns the Category the remote side sends back, which
	 * may be a different object from the argument.
	 */
	public Category updateCategory(Category category, SecurityContext context) throws CategoryManagementException, RemoteException {
		try {
			Object object = this.ref.invoke(this, CategoryManagerRemote_Stub.updateCategoryMethod,
			               new Object[] { category, context }, 7584583057534387648L);
			return (Category)object;
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (RemoteException e) 
		{
			throw e;
		} 
		catch (CategoryManagementException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			// Last catch, as in every method, so only checked exceptions not matched by the
			// earlier catches reach this wrapping.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
