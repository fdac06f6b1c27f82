package com.caldazo.persist.util;

import com.caldazo.lang.CTStringBuffer;
import com.caldazo.lang.PHashFunction;
import com.caldazo.lang.PHashFunctionGen;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.PersistenceException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/**
 * Base Content class implementation
 * Based on the BasePersistentBean class
 */
public abstract class BeanPersistentContent implements Content {
    /** Stream identification number */
    static final long serialVersionUID = -9218248731066683441L;
    /** Tags to extend the package phash with */
    public static final String PHASH_EXTENSION = ".phash";

    /**
     * This is one reusable one-element argument array per thread, so reflective setter calls do
     * not allocate an array each time, and no two threads ever share it.
     */
    private static final ThreadLocal tlObjectArray = new ThreadLocal();

    /** Primary key uid element **/
    private Object  PKUID               = null;
    /** Long bit reference to indicate the data attribute placed to not null **/
    private long    populatedAttributes = 0; // bit 0 is 0th attr, etc

    /**
     * Get the size (number of attributes different to null)
     *
     * @return the size
     */
    public final int size() {
        // Every put sets its bit whatever the value, so an attribute explicitly set to null still
        // counts here.
        return (int) longBitCount(populatedAttributes);
    }

    /**
     * Get the state of the map (Empty or not)
     *
     * @return true if the element is empty
     */
    public final boolean isEmpty() {
        return this.size() == 0;
    }
    
    /**
     * Get the primary key uid of the content
     *
     * @return the primary key uid
     */
    public final Object getPKUID()                      { return PKUID; }

    /**
     * Set the primary key uid of the content and register it
     */
    public final void   setPKUID(Object pkUid) {
        PKUID = pkUid;
        // The introspected name of getPKUID is "PKUID", which is one of the names hashed for
        // BeanPersistentContent itself.
        this.registerProperty("PKUID");
    }

    /**
     * Check if an attribute is already valuated in the data map
     *
     * @param propertyName name of the attribute to test
     *
     * @return true if the attribute has already a value otherwise false
     */
    public final boolean containsProperty(Object propertyName) {
        BeanData        data = this.retrieveBeanAttributeData();
        // The name is hashed to a slot index, which is also its bit in populatedAttributes. For
        // example, index 3 tests bit 1L << 3 = 8. Indices must stay below 64, because a shift of a
        // long uses only the low six bits of its count.
        int             ndx = data.hash.hashCode(propertyName.toString());

        return ((this.populatedAttributes & (1L << ndx)) != 0);
    }

    /**
     * Remove an existing attribute value from the data map
     *
     * @param propertyName name of the attribute to remove
     *
     * @return the value removed or null if nothing
     */
    public final Object remove(Object propertyName) {
        BeanData        data = this.retrieveBeanAttributeData();
        int             ndx = data.hash.hashCode(propertyName.toString());

        if ((this.populatedAttributes & (1L << ndx)) == 0)
            return null;

        // The value is read before the setter stores null, so the old value can be returned.
        Object propertyValue = this.invokeGet(data.descr[ndx]);

        try {
            Object[]    param = (Object[]) tlObjectArray.get();
            if (param == null) {
                param = new Object[1];
                tlObjectArray.set(param);
            }
            // The shared array may still hold the previous call's value, so the slot is reset
            // before use.
            param[0] = null;
            data.descr[ndx].getWriteMethod().invoke(this, param);
        } catch (Exception ex) {
        }
        // The bit is cleared even when the setter call failed.
        this.populatedAttributes &= ~(1L << ndx);

        return propertyValue;
    }

    /**
     * Get the list of keys valuated
     *
     * @return array of all the keys
     */
    public final Object[] keys() {
        BeanData        data = this.retrieveBeanAttributeData();
        // The array has exactly one slot per set bit. Keys come out in hash-index order, not
        // declaration order.
        Object[]        result = new Object[(int) longBitCount(this.populatedAttributes)];
        int             ndx = 0;

        for (int i = 0; i < data.names.length; ++i) {
            if ((this.populatedAttributes & (1L << i)) != 0)
                result[ndx++] = data.names[i];
        }
        return result;
    }

    /**
     * Stringify the keys in the map
     * @return the set of keys in string format
     */
    public final String toKeyString() {
        Object[] array = this.keys();

        CTStringBuffer buffer = new CTStringBuffer(100);
        boolean firstAppended = false;
        for (int index = 0; index < array.length; ++index) {
            if (firstAppended)
                buffer.append('_');
            else
                firstAppended = true;
            buffer.append(array[index]);
        }
        return buffer.toString();
    }

    /**
     * Get the value of a data element.
     *
     * @param propertyName - the name of the attribute
     * @return null if the attribute is null or does not exist
     */
    public final Object get(Object propertyName) {
        BeanData        data = this.retrieveBeanAttributeData();
        int             ndx = data.hash.hashCode(propertyName.toString());

        if ((this.populatedAttributes & (1L << ndx)) == 0)
            return null;

        // Reached only when the bit is set, so the slot has a descriptor unless the hash maps the
        // name outside the introspected set.
        return this.invokeGet(data.descr[ndx]);
    }

    /**
     * Valuate an attribute with the value in input.
     *
     * @param propertyName - the name of the attribute
     * @param value - the value of the attribute
     */
    public final void put(Object propertyName, Object value) {
        BeanData        data = this.retrieveBeanAttributeData();
        int             ndx = data.hash.hashCode(propertyName.toString());

        this.invokeSet(data.descr[ndx], value);
        // The bit is set after the setter call regardless of the value or of a logged setter
        // failure.
        this.populatedAttributes |= (1L << ndx);
    }
    
    public static PHashFunction precomputeHash(String className) {
        PHashFunction pf = null;
        try {
            // The class is loaded by name, and any failure prints a stack trace and yields null.
            Class clazz = Class.forName(className);
            pf = BeanPersistentContent.precomputeHash(clazz);
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return pf;
    }

    public static PHashFunction precomputeHash(Class clazz) {
        PHashFunction pf = null;
        try {
            // This needs an accessible no-argument constructor and a BeanPersistentContent
            // subclass. Building the instance is what produces the BeanData whose hash is
            // returned.
            Object obj = clazz.newInstance();
            BeanPersistentContent content = (BeanPersistentContent) obj;
            BeanData data = content.retrieveBeanAttributeData();
            pf = data.hash;
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return pf;
    }
    
    public static PHashFunction loadPrecomputedHash(Class clazz) {
        PHashFunction   pf = null;
        // The resource name is the class path plus the extension, so com.x.Foo looks for
        // "com/x/Foo.phash". It is loaded through the class loader of BeanPersistentContent, not
        // that of clazz.
        String          name = clazz.getName().replace('.', '/') + PHASH_EXTENSION;
        ClassLoader     classLoader = BeanPersistentContent.class.getClassLoader();
        InputStream     stream = classLoader.getResourceAsStream(name);

        // A missing resource, a read failure or an object of another type all yield null.
        if (stream == null)
            return null;
        ObjectInputStream       ostream = null;
        try {
            ostream = new ObjectInputStream(stream);
            Object val = ostream.readObject();
            if (!(val instanceof PHashFunction))
                return null;
            pf = (PHashFunction) val;
        }
        catch (Exception e) {
        }
        finally {
            // Both streams are closed independently, so a failure closing one does not prevent
            // closing the other.
            try {
                if (ostream != null)
                    ostream.close();
            }
            catch (Exception e) {
            }
            try {
                if (stream != null)
                    stream.close();
            }
            catch (Exception e) {
            }
        }
        return pf;
    }

    /**
     * Clear the entire map by initializing all the attributes to null.
     * Also the pkuid is initialized to null.
     */
    public final void clear() {
        BeanData        data = this.retrieveBeanAttributeData();

        for (int i = 0; i < data.names.length; i++) {
            if ((this.populatedAttributes & (1L << i)) != 0) {
                try {
                    this.invokeSet(data.descr[i], (Object[]) null);
                } catch (Exception ex) {
                }
            }
        }
        // The PKUID field and the whole mask are reset directly, dropping its registration along
        // with the rest.
        this.PKUID = null;
        this.populatedAttributes = 0;
    }

    /**
     * Read overriden method
     * @return clone object
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Implementation of equality methods between a BeanPersistentContent
     * and another Content instance.
     */
    public boolean equals(Object object) {
        if (object == null)
            return false;
        if (object == this)
            return true;
        if (!(object instanceof Content))
            return false;

        Content content = (Content) object;
        // Size is compared first as a cheap early exit before comparing attributes.
        if (content.size() != this.size())
            return false;

        return this.allAttributesEqual(content);
    }

    /** Merge a part of a given data into the currently instanciated bean.
     * If the attribute list of the given bean is different, new attributes
     * are added to the current bean. Existing attributes in the two beans
     * are overwritten by the value of this latest.
     *
     * @param data
     * @throws PersistenceException
     */
    public void merge(Content data) throws PersistenceException {
        Object key = null;

        if (data == null)
            throw new PersistenceException("The KQI data to merge with is null.");
        // Each source key is written through put, which also marks it populated here, even if its
        // value is null.
        Object[] keys = data.keys();
        for (int index = 0; index < keys.length; ++index) {
            key = keys[index];
            this.put(key, data.get(key));
        }
    }

    public boolean allAttributesEqual(Content object) {
        // Only another BeanPersistentContent can compare equal. With equal sizes and every key of
        // this bean present in the other, the key sets match, and values are compared with
        // null-aware equals.
        if (object instanceof BeanPersistentContent) {
            if (object.size() == this.size()) {
                Object[] populatedKeys = this.keys();

                if (populatedKeys == null || populatedKeys.length == 0)
                    return true;
                else {
                    int nbPopulatedAttrs = populatedKeys.length;

                    for (int i = 0; i < nbPopulatedAttrs; i++) {
                        if (object.containsProperty(populatedKeys[i])) {
                            Object value = this.get(populatedKeys[i]);
                            Object objValue = object.get(populatedKeys[i]);

                            if (value == null) {
                                if (objValue != null)
                                    return false;
                            } else if (!value.equals(objValue))
                                return false;
                        } else
                            return false;
                    }

                    return true;
                }
            } else
                return false;
        } else
            return false;
    }


    /**
     * Retrieves internal help for bean attributes.
     * Once the associated class has been instantized, this reflexive
     * information is retrieve and kept in a static member.
     * The first time that such a static information is retired,
     * it is up to the user to build the BeanData element using
     * the buildBeanAttributeList() initializer method.
     * 
     * @return a filled BeanData object
     */
    public abstract BeanData retrieveBeanAttributeData();
    /**
     * Subclasses must keep hashCode consistent with equals, which compares populated attribute
     * values.
     */
    public abstract int hashCode();

    public abstract CTLogger getTraceAccess();

    /**
     * Removes an attribute without using the java beans introspect framework.
     * For example, this method could be overriden to handle the case
     * of specific templated attributes.
     *
     * @param propertyName the name of the property to remove
     * @return null by default.
     */
    public Object customRemove(Object propertyName) {
        return null;
    }

    private static void processBeanAttributeClass(Class             clazz,
                                                  PHashFunctionGen  gen,
                                                  ArrayList         names,
                                                  ArrayList         descriptors) {
        BeanInfo                beanInfo;

        try {
            beanInfo = Introspector.getBeanInfo(clazz);
        }
        catch (IntrospectionException ex) {
            // Unlike the map-based variant, an introspection failure aborts the build instead of
            // being skipped.
            throw new IllegalArgumentException("Can't introspect " + clazz.getName() + ": " + ex.toString());
        }
    
        PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
        // Hidden and write-only properties are skipped, and names are upper-cased before hashing.
        for (int i = 0; i < properties.length; ++i)
            if (properties[i].isHidden() == false && properties[i].getReadMethod() != null) {
                String propName = properties[i].getName().toUpperCase();
                // Only names for which gen.add returns false are recorded. The name and descriptor
                // lists stay aligned by position.
                if (!gen.add(propName)) {
                    names.add(propName);
                    descriptors.add(properties[i]);
                }
            }
    }

    /**
     * This class contains background data about an instanciated persistence
     * content. The names and descriptors arrays represent the various
     * attributes which can be referenced. The hash function supply the
     * perfect hash functio which is supposed to represent those elements.
     *
     * This class is used to instantize the BeanPersistentContent (after
     * instantization, its information is referenced and its element shortcut
     * is built.
     *
     */
    public static final class BeanData {
        /**
         * The slot index is the hash index of the name. names[i] and descr[i] describe the same
         * attribute, and a slot no attribute hashes to stays null.
         */
        public final String[]                   names;
        public final PropertyDescriptor[]       descr;
        public final PHashFunction              hash;

        BeanData(String[] names, PropertyDescriptor[] descr, PHashFunction hash) {
            this.names = names;
            this.descr = descr;
            this.hash = hash;
        }
    }

    /**
     * Utility method for intanciated classes.
     * This method could be used with method-scope variables to
     * indicate on a class instance ist list of bean attributes.
     *
     * @param clazz: the class to investigate
     * @return the BeanData structure
     */
    public static BeanData buildBeanAttributeList(Class clazz) {
        return buildBeanAttributeList(new Class[] { clazz }, null);
    }
    
    
    /**
     * Utility method for intanciated classes.
     * This method could be used with method-scope variables to
     * indicate on a class instance ist list of bean attributes.
     *
     * @param clazz: the class to investigate
     * @param defaultHash: use this hash function instead of the generated one
     * @return the BeanData structure
     */
    public static BeanData buildBeanAttributeList(Class clazz, PHashFunction defaultHash) {
        return buildBeanAttributeList(new Class[] { clazz }, defaultHash);
    }

    /**
     * Utility method for intanciated classes.
     * This method could be used with method-scope variables to
     * indicate on a class instance ist list of bean attributes.
     *
     * @param classes: the classes to investigate
     * @return the BeanData structure
     */
    public static BeanData buildBeanAttributeList(Class[] classes) {
        return buildBeanAttributeList(classes, null);
    }
    
    /**
     * Utility method for intanciated classes.
     * This method could be used with method-scope variables to
     * indicate on a class instance ist list of bean attributes.
     * The attributes of BeanPersistentContent itself are added as well,
     * and all of them are mapped with a perfect hash function.
     *
     * @param classes: the classes to investigate
     * @param defaultHash: use this hash function instead of the generated one
     * @return the BeanData structure
     */
    public static BeanData buildBeanAttributeList(Class classes[], PHashFunction defaultHash) {
        long                        attributeId = 1L;
        ArrayList                   descriptors = new ArrayList();
        ArrayList                   names = new ArrayList();
        PHashFunctionGen            gen = new PHashFunctionGen();

        if (classes != null)
            for (int i = 0; i < classes.length; i++)
                processBeanAttributeClass(classes[i], gen, names, descriptors);

        // The base class's own properties, such as PKUID, are processed after the given classes.
        processBeanAttributeClass(BeanPersistentContent.class, gen, names, descriptors);

        PHashFunction               pf;

        if (defaultHash == null) {
            pf = gen.getHash();
            // Debug output is produced only when the hash is generated, not when a default one is
            // supplied.
            gen.debug();
        } else
            pf = defaultHash;
        // A supplied hash must map every collected name to an index below its size, and that size
        // must not exceed 64, since indices double as bit positions.
        int                         size = pf.size();
        String[]                    attrNames = new String[size];
        PropertyDescriptor[]        attrProps = new PropertyDescriptor[size];

        for (int i = 0; i < descriptors.size(); ++i) {
            int ndx = pf.hashCode((String) names.get(i));
            attrNames[ndx] = (String) names.get(i);
            if (defaultHash == null)
                System.err.println("Attribute " + ndx + " " + attrNames[ndx]);
            attrProps[ndx] = (PropertyDescriptor) descriptors.get(i);
        }
        return new BeanData(attrNames, attrProps, pf);
    }

    /** Bitwise count over a long */
    private static long longBitCount(long lgValue) {
        long a = lgValue - ((lgValue >> 1) & 0x5555555555555555L);
        long c = (a & 0x3333333333333333L) + ((a >> 2) & 0x3333333333333333L);
        long n = c + (c >> 32);
        n = (n & 0x0F0F0F0FL) + ((n >> 4) & 0x0F0F0F0FL);
        n = (n & 0x0000FFFFL) + (n >> 16);
        n = (n & 0x000000FFL) + (n >> 8);
        return n;
    }

    private final Object invokeGet(PropertyDescriptor descr) {
        try {
            return descr.getReadMethod().invoke(this, (Object[]) null);
        } catch (IllegalArgumentException ex) {
            this.getTraceAccess().error(ex);
            this.getTraceAccess().error(new Exception
                ("Please check release of Java VM and contact support."));
        } catch (IllegalAccessException ex) {
            this.getTraceAccess().error(ex);
        } catch (InvocationTargetException ex) {
            this.getTraceAccess().error(ex);
        }
        return null;
    }

    private final Object invokeSet(PropertyDescriptor descr, Object propertyValue) {
        try {
            // The argument array is reused per thread, and its slot is overwritten on each call.
            Object[]    params = (Object[]) tlObjectArray.get();
            if (params == null) {
                params = new Object[1];
                tlObjectArray.set(params);
            }
            params[0] = propertyValue;
            // Failures are logged and null is returned. The caller still updates the bit mask.
            return descr.getWriteMethod().invoke(this, params);
        } catch (IllegalArgumentException ex) {
            this.getTraceAccess().error(ex);
        } catch (IllegalAccessException ex) {
            this.getTraceAccess().error(ex);
        } catch (InvocationTargetException ex) {
            this.getTraceAccess().error(ex);
        }
        return null;
    }

    /** before updating the bean backend, when a property was modified, 
     *  it is registered.
     * 
     * @param propertyName map object from the data map
     */
    protected final void registerProperty(String propertyName) {
        BeanData        data = this.retrieveBeanAttributeData();
        // The name must be the upper-case form produced during introspection for the hash to
        // select its bit.
        int             ndx = data.hash.hashCode(propertyName);
        
        this.populatedAttributes |= (1L << ndx);
    }
}
