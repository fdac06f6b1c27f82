/*
 * Builds and caches insert handlers that copy a Java object's property values into a table
 * configured in the Spooler. registerDirect finds readers by JavaBean introspection over the class
 * hierarchy, while register needs a BeanPersistentContent subclass and takes property descriptors
 * from its findBeanData method. Both match the table's relation fields to those readers by
 * upper-case name and build a parameterised INSERT with an optional leading PKUID column. They
 * then register a SpoolerContext with the Spooler and store the resulting SpoolerHandler under the
 * key table name plus class name. Both methods synchronize on this instance, which guards the
 * cache.
 */
package com.caldazo.persist.spooler;

import com.caldazo.jdbc.relation.dictionary.FieldDescriptor;
import com.caldazo.jdbc.relation.dictionary.FieldDescriptors;
import com.caldazo.jdbc.relation.dictionary.Relation;
import com.caldazo.jdbc.type.dictionary.TypeDescriptor;
import com.caldazo.jdbc.type.simple.StringDescriptor;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.uid.KeyGenerator;
import com.caldazo.persist.util.BeanPersistentContent;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class SpoolerMap {

    /**
     * Handler cache keyed by tableName + "." + class name. It is read and written only inside the
     * synchronized register methods, so each table and class pair gets one handler and one
     * registered context.
     */
    private final HashMap<String, SpoolerHandler> map = new HashMap<String, SpoolerHandler>();

    private final Spooler persistence;
    /**
     * Handed unchanged to every handler created here.
     */
    private final KeyGenerator keyGenerator;
    /**
     * Name of the public method that register looks up on the class and invokes with a null target
     * to obtain its BeanData.
     */
    final static String FIELD_NAME = "findBeanData";

    private final CTLogger trace;

    {
        // Instance initializer; it runs before the constructor body, so every method can use the
        // logger.
        trace = LoggingManager.getLogger(SpoolerMap.class);
    }

    /**
     * Creates a new instance of SpoolerMap
     */
    public SpoolerMap(Spooler persistence, KeyGenerator keyGenerator) {
        this.persistence = persistence;
        this.keyGenerator = keyGenerator;
    }

    /**
     * Registers a class that should be passed to the underlying Spooler
     */
    public synchronized SpoolerHandler registerDirect(Class clazz,
            String tableName) {
        // Registering the same table and class again returns the cached handler and builds or
        // registers no new statement.
        SpoolerHandler handler = map.get(tableName + "." + clazz.getName());
        if (handler != null) {
            return handler;
        }

        // Collects clazz, then each superclass up to the root, so the last element is the topmost
        // class.
        ArrayList<Class> hierarhy = new ArrayList<Class>();
        Class baseClass = clazz;
        while (baseClass != null) {
            hierarhy.add(baseClass);
            baseClass = baseClass.getSuperclass();
        }
        Method method;
        HashMap<String, Method> getters = new HashMap<String, Method>();
        // Sort of inheritancy
        for (int i = hierarhy.size() - 1; i >= 0; i--) {
            processClass(getters, hierarhy.get(i));
        }
        Relation relation = persistence.getRelation(tableName);
        if (relation == null) {
            throw new IllegalArgumentException(
                    "Persistence table not configured " + tableName);
        }
        Method getPKUID = null;
        Method setPKUID = null;
        // Holds 0 or 1 and serves both as a flag and as the extra parameter counted in the field
        // count given to SpoolerHandler.
        int hasPKUID = relation.getIndex("PKUID") < 0 ? 0 : 1;
        if (hasPKUID > 0) {
            // A relation with a PKUID column requires a readable PKUID property, while the setter
            // is optional.
            getPKUID = getters.get("PKUID");
            if (getPKUID == null) {
                throw new IllegalArgumentException(
                        "PKUID field is configured in relation but no getPKUID method found");
            }
            // Searches from the root class downward and stops at the first class whose PKUID
            // property has a write method; processSetPKUID throws if that property is hidden.
            for (int i = hierarhy.size() - 1; setPKUID == null && i >= 0; i--) {
                setPKUID = processSetPKUID(hierarhy.get(i));
            }
            // With no setter the handler receives null and only a debug message is logged.
            if (setPKUID == null && trace.isDebug4On()) {
                trace.debug4("No setPKUID method found for " + clazz.getName()
                        + ". Assuming that PKUID is provided outside");
            }
        }

        StringBuffer buf = new StringBuffer();
        buf.append("INSERT INTO ");
        buf.append(tableName);
        buf.append(" (");
        if (hasPKUID > 0) {
            buf.append("PKUID");
        }

        FieldDescriptors fds = relation.getFieldDescriptors();

        // Indexed in step with fds, so relationMandatory[i] tells whether field i must be
        // supplied.
        boolean[] relationMandatory = relation.getMandatoryFields();

        ArrayList<Method> invoke = new ArrayList<Method>();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Boolean> mandatory = new ArrayList<Boolean>();
        ArrayList<TypeDescriptor> typeDescriptors = new ArrayList<TypeDescriptor>();
        // The PKUID parameter is always first and is described by a StringDescriptor, matching the
        // leading PKUID column and its placeholder.
        if (hasPKUID > 0) {
            typeDescriptors.add(new StringDescriptor());
        }

        // needComma records whether a column name has already been written, so separators appear
        // only between names.
        boolean needComma = hasPKUID > 0;
        for (int i = 0; i < fds.size(); i++) {
            FieldDescriptor fd = fds.get(i);
            String name = fd.getFieldName().toUpperCase();
            // PKUID has already been written as the first column, so it is skipped here wherever
            // it sits in the relation.
            if (name.equalsIgnoreCase("PKUID")) {
                continue;
            }
            method = getters.get(name);
            // A field with no getter aborts registration when it is mandatory; otherwise it is
            // left out of both the column list and the value list.
            if (method == null) {
                if (relationMandatory[i]) {
                    throw new IllegalArgumentException(tableName
                            + "." + name + " has not been defined in "
                            + clazz.getName());
                } else if (trace.isDebug2On()) {
                    trace.debug2(tableName + ":" + name + " is not defined in "
                            + clazz.getName());
                }
            } else {
                // These lists grow together, so index k of invoke, names and mandatory describes
                // the same column, while typeDescriptors is offset by one when PKUID is present.
                invoke.add(method);
                names.add(name);
                mandatory.add(relationMandatory[i]);
                if (needComma) {
                    buf.append(", ");
                }
                needComma = true;
                buf.append(name);
                typeDescriptors.add(fd.getFieldType());
            }
        }

        // Example: relation fields PKUID, NAME, AGE and an optional NOTE with no getter give
        // INSERT INTO T (PKUID, NAME, AGE) VALUES (?,?,?), three type descriptors and a field
        // count of 2 + 1 = 3.
        buf.append(") VALUES (");
        if (hasPKUID > 0) {
            buf.append("?");
            needComma = true;
        } else {
            needComma = false;
        }
        for (int i = 0; i < names.size(); i++) {
            if (needComma) {
                buf.append(",");
            }
            needComma = true;
            buf.append("?");
        }
        buf.append(")");

        TypeDescriptor[] types = new TypeDescriptor[typeDescriptors.size()];
        SpoolerContext pContext = new SpoolerContext(relation, 1);
        pContext.setInsertPreparedStatementStr(buf.toString());
        pContext.setInsertPreparedStatementTypes(typeDescriptors.toArray(types));
        // The context carries the statement text and parameter types; the identifier is read from
        // the object the Spooler returns and becomes the handler's index.
        pContext = persistence.registerPersistenceContext(pContext);
        int persistenceIndex = pContext.getIdentifier();

        if (trace.isDebug2On()) {
            trace.debug2(clazz.getName() + " registered with id "
                    + persistenceIndex + " : "
                    + pContext.getInsertPreparedStatementStr());
        }

        String[] fieldNames = new String[names.size()];
        names.toArray(fieldNames);
        Method[] invokeMethods = new Method[invoke.size()];
        invoke.toArray(invokeMethods);
        // Unboxes the mandatory flags into a primitive array parallel to fieldNames.
        boolean[] mandatory_ = new boolean[mandatory.size()];
        for (int i = 0; i < mandatory_.length; i++) {
            mandatory_[i] = mandatory.get(i);
        }

        // getPKUID and setPKUID are null when the relation has no PKUID column.
        handler = new SpoolerHandler(persistence, persistenceIndex, tableName,
                fieldNames.length + hasPKUID, invokeMethods, getPKUID,
                setPKUID, mandatory_, fieldNames, keyGenerator, hasPKUID, trace);
        map.put(tableName + "." + clazz.getName(), handler);
        return handler;
    }

    /**
     * Introspects the class and stores its visible getters by upper-case property name
     */
    private void processClass(HashMap<String, Method> getters, Class clazz) {
        BeanInfo beanInfo;
        // Any introspection failure is rethrown as IllegalArgumentException, which aborts the
        // registration.
        try {
            beanInfo = Introspector.getBeanInfo(clazz);
        } catch (IntrospectionException ex) {
            throw new IllegalArgumentException("Can't introspect "
                    + clazz.getName() + ": " + ex.toString());
        }

        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++) {
            // Hidden and write-only properties are skipped; names are upper-cased so lookups
            // ignore case, and a later put replaces an earlier getter with the same upper-case
            // name.
            if (properties[i].isHidden() || (properties[i].getReadMethod() == null)) {
                continue;
            }
            String propName = properties[i].getName().toUpperCase();
            getters.put(propName, properties[i].getReadMethod());
        }
    }

    /**
     * Introspects the class and returns the write method of its PKUID property, if any
     */
    private Method processSetPKUID(Class clazz) {
        BeanInfo beanInfo;
        try {
            beanInfo = Introspector.getBeanInfo(clazz);
        } catch (IntrospectionException ex) {
            throw new IllegalArgumentException("Can't introspect "
                    + clazz.getName() + ": " + ex.toString());
        }

        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++) {
            // Matches the PKUID property case-insensitively; the first match decides, giving its
            // write method, or null when the property is read-only.
            if (!"PKUID".equalsIgnoreCase(properties[i].getName())) {
                continue;
            }
            // A hidden PKUID property aborts registration with IllegalStateException.
            if (properties[i].isHidden()) {
                throw new IllegalStateException("Method " + clazz.getName()
                        + ".getPKUID is not public");
            }
            return properties[i].getWriteMethod();

        }
        // Reached when the class exposes no PKUID property.
        return null;
    }

    /**
     * Registers a class that should be passed to the underlying Spooler
     */
    public synchronized SpoolerHandler register(Class clazz, String tableName) {
        // Shares the cache with registerDirect, so a class already registered under this table by
        // either method gets the existing handler back.
        SpoolerHandler handler = map.get(tableName + "." + clazz.getName());
        if (handler != null) {
            return handler;
        }

        // Walks up from clazz until some class's direct superclass is BeanPersistentContent, so
        // clazz itself cannot be BeanPersistentContent.
        Class baseClass = clazz;
        while (baseClass != null) {
            Class nextClass = baseClass.getSuperclass();
            if (BeanPersistentContent.class.equals(nextClass)) {
                // getMethods includes inherited public methods, and the first one named
                // findBeanData is taken whatever its parameters.
                Method[] methods = clazz.getMethods();
                int i = 0;
                while (i < methods.length) {
                    if (FIELD_NAME.equals(methods[i].getName())) {
                        break;
                    }
                    i++;
                }
                if (i >= methods.length) {
                    throw new IllegalStateException(
                            "Persisted class has no method " + FIELD_NAME);
                }
                Method method = methods[i];
                BeanPersistentContent.BeanData beanData;
                try {
                    // Called with a null target and no arguments, so the method must be static and
                    // take no parameters; any failure becomes IllegalStateException.
                    beanData = (BeanPersistentContent.BeanData) method
                            .invoke(null, (Object[]) null);
                } catch (Exception ex) {
                    throw new IllegalStateException(
                            "Can't obtain bean data for the class " + clazz
                            + ": " + ex.getMessage());
                }

                Relation relation = persistence.getRelation(tableName);
                if (relation == null) {
                    throw new IllegalArgumentException(
                            "Persistence table not configured " + tableName);
                }

                // Builds the same column layout as registerDirect, but no PKUID getter or setter
                // is looked up and the handler receives null for both.
                int hasPKUID = relation.getIndex("PKUID") < 0 ? 0 : 1;
                StringBuffer buf = new StringBuffer();
                buf.append("INSERT INTO ");
                buf.append(tableName);
                buf.append(" (");
                if (hasPKUID > 0) {
                    buf.append("PKUID");
                }

                FieldDescriptors fds = relation.getFieldDescriptors();

                boolean[] relationMandatory = relation.getMandatoryFields();

                ArrayList<Method> invoke = new ArrayList<Method>();
                ArrayList<String> names = new ArrayList<String>();
                ArrayList<Boolean> mandatory = new ArrayList<Boolean>();
                ArrayList<TypeDescriptor> typeDescriptors = new ArrayList<TypeDescriptor>();
                if (hasPKUID > 0) {
                    typeDescriptors.add(new StringDescriptor());
                }
                
                boolean needComma = hasPKUID > 0;
                for (int i1 = 0; i1 < fds.size(); i1++) {
                    FieldDescriptor fd = fds.get(i1);
                    String name = fd.getFieldName().toUpperCase();
                    if (name.equalsIgnoreCase("PKUID")) {
                        continue;
                    }
                    // i is reused to find the bean property whose name matches the field
                    // case-insensitively; descr is read at that same index, so names and descr are
                    // treated as parallel arrays.
                    i = 0;
                    while (i < beanData.names.length) {
                        if (name.equalsIgnoreCase(beanData.names[i])) {
                            break;
                        }
                        i++;
                    }
                    // An optional field with no matching property is skipped without logging.
                    if (i >= beanData.names.length) {
                        if (relationMandatory[i1]) {
                            throw new IllegalArgumentException(tableName + "."
                                    + name + " has not been defined in "
                                    + clazz.getName());
                        }
                    } else {
                        invoke.add(beanData.descr[i].getReadMethod());
                        names.add(name);
                        mandatory.add(relationMandatory[i1]);
                        if (needComma) {
                            buf.append(", ");
                        }
                        needComma = true;
                        buf.append(name);
                        typeDescriptors.add(fd.getFieldType());
                    }
                }

                buf.append(") VALUES (");
                if (hasPKUID > 0) {
                    buf.append("?");
                    needComma = true;
                } else {
                    needComma = false;
                }
                for (int i1 = 0; i1 < names.size(); i1++) {
                    if (needComma) {
                        buf.append(",");
                    }
                    needComma = true;
                    buf.append("?");
                }
                buf.append(")");
                TypeDescriptor[] types = new TypeDescriptor[typeDescriptors.size()];
                SpoolerContext pContext = new SpoolerContext(relation, 1);
                pContext.setInsertPreparedStatementStr(buf.toString());
                pContext.setInsertPreparedStatementTypes(typeDescriptors.toArray(types));
                pContext = persistence.registerPersistenceContext(pContext);
                int persistenceIndex = pContext.getIdentifier();

                String[] fieldNames = new String[names.size()];
                names.toArray(fieldNames);
                Method[] invokeMethods = new Method[invoke.size()];
                invoke.toArray(invokeMethods);
                boolean[] mandatory_ = new boolean[mandatory.size()];
                for (int i1 = 0; i1 < mandatory_.length; i1++) {
                    mandatory_[i1] = mandatory.get(i1);
                }

                handler = new SpoolerHandler(persistence, persistenceIndex,
                        tableName, fieldNames.length + hasPKUID, invokeMethods,
                        null, null, mandatory_, fieldNames, keyGenerator,
                        hasPKUID, trace);
                map.put(tableName + "." + clazz.getName(), handler);
                return handler;
            }
            baseClass = nextClass;
        }
        // Reached when no class in the chain has BeanPersistentContent as its direct superclass.
        throw new IllegalStateException(
                "Persisted class should inherit from BeanPersistentContent");
    }
}
