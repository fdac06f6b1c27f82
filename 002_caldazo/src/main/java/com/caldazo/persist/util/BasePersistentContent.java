package com.caldazo.persist.util;

import com.caldazo.lang.CTStringBuffer;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.PersistenceException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base Content class implementation
 * Based on the BasePersistentBean class
 */
public abstract class BasePersistentContent implements Content {
    /** Stream identification number */
    static final long serialVersionUID = 2671738713125356122L;

    /** Primary key uid element **/
    private Object  PKUID = null;
    /** Long bit reference to indicate the data attribute placed to not null **/
    private long    populatedAttributes = 0; // bit 0 is 0th attr, etc

    /**
     * Get the size (number of attributes different to null)
     *
     * @return the size
     */
    public final int size() {
        // Only bits set through registerProperty are counted, plus whatever customSize reports for
        // attributes kept outside the bit mask.
        return (int) longBitCount(populatedAttributes) + customSize();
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
    public final Object getPKUID()                  { return PKUID; }

    /**
     * Set the primary key uid of the content and register it
     */
    public final void   setPKUID(Object pkUid)  {
        // The introspected name of getPKUID is "PKUID", already upper case, so this registers the
        // same key that buildBeanAttributeList stores.
        PKUID = pkUid;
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
        // Map 1 maps upper-case attribute names to their single-bit id. A name in any other case
        // is not found here and falls through to customContainsProperty.
        Map attrIdMap = (Map) this.retrieveBeanAttributeData().get(1);
        if (attrIdMap != null) {
            Long attrId = (Long) attrIdMap.get(propertyName);
            if (attrId != null)
                if ((populatedAttributes & attrId.longValue()) == attrId.longValue())
                    return true;
        }
        return this.customContainsProperty(propertyName);
    }

    /**
     * Remove an existing attribute value from the data map
     *
     * @param propertyName name of the attribute to remove
     *
     * @return the value removed or null if nothing
     */
    public final Object remove(Object propertyName) {
        Map attrIdMap = (Map) this.retrieveBeanAttributeData().get(1);
        if (attrIdMap != null) {
            Long attrId = (Long) attrIdMap.get(propertyName);
            if (attrId != null)
                if ((populatedAttributes & attrId.longValue()) == attrId.longValue()) {
                    // The value is read while the bit is still set, because get returns null once
                    // containsProperty fails.
                    Object propertyValue = this.get(propertyName);

                    try {
                        // Exceptions from the setter are ignored, and the bit below is cleared
                        // whether or not the null was stored.
                        this.put(propertyName, null);
                    } catch (Exception ex) {
                    }
                    populatedAttributes &= ~attrId.longValue();

                    return propertyValue;
                }
        }
        // Names with no bit id, or whose bit is clear, are handed to customRemove, which returns
        // null by default.
        return this.customRemove(propertyName);
    }

    /**
     * Get the list of keys valuated
     *
     * @return array of all the keys
     */
    public final Object[] keys() {
        Object[] theCustomKeys = customKeys();
        List attributeDataList = retrieveBeanAttributeData();
        // Map 2 maps each single-bit id back to the attribute name.
        Map attrIds = (Map) attributeDataList.get(2);
        if (attrIds != null) {
            int maxNbAttrs = attrIds.size();
            int nbPopulatedAttrs = (int) longBitCount(populatedAttributes);
            int currentIdx = 0;

            // The result is sized for the populated bits plus any custom keys.
            Object[] result = new Object[nbPopulatedAttrs + (theCustomKeys != null ? theCustomKeys.length : 0)];

            for (long i = 0L; (i < maxNbAttrs) && (currentIdx < nbPopulatedAttrs); i++) {
                long attrId = 1L << (int) i;
                if ((populatedAttributes & attrId) == attrId)
                    result[currentIdx++] = attrIds.get(new Long(attrId));
            }
            if (theCustomKeys != null) {
                for (int j = 0; (j < theCustomKeys.length) && (currentIdx < nbPopulatedAttrs + theCustomKeys.length); j++)
                    result[currentIdx++] = theCustomKeys[j];
            }

            return result;
        } else
            return theCustomKeys != null ? theCustomKeys : new Object[0];
    }

    /**
     * Stringify the keys in the map
     * @return the set of keys in string format
     */
    public final String toKeyString() {
        // Keys are joined with '_', so keys A and B give "A_B". A bean with no keys gives an empty
        // result.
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
        // The name must be a String, and it is read only when its bit is set; otherwise null is
        // returned without calling the getter.
        return this.containsProperty(propertyName) == true ? this.invokeGet((String) propertyName) : null;
    }

    /**
     * Valuate an attribute with the value in input.
     *
     * @param propertyName - the name of the attribute
     * @param propertyValue - the value of the attribute
     */
    public final void put(Object propertyName, Object propertyValue) {
        // Unlike remove, put does not touch the bit mask. A bit is set only through
        // registerProperty, as setPKUID shows.
        this.invokeSet((String) propertyName, propertyValue);
    }

    /**
     * Clear the entire map by initializing all the attributes to null.
     * Also the pkuid is initialized to null.
     */
    public final void clear() {
        // The keys are captured before removing, because each remove clears a bit that keys()
        // reads.
        Object[] populatedKeys = this.keys();

        if (populatedKeys != null) {
            if (populatedKeys.length > 0) {
                int nbPopulatedAttrs = populatedKeys.length;
                for (int i = 0; i < nbPopulatedAttrs; i++) {
                    if (this.containsProperty(populatedKeys[i]))
                        this.remove(populatedKeys[i]);
                }
            }
        }
        // PKUID and the whole mask are reset directly, so the PKUID registration is dropped as
        // well.
        PKUID               = null;
        populatedAttributes = 0;
    }

    /**
     * Read overriden method
     * @return clone object
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /** Implementation of equality methods between a BasePersistentContent and another instance of Content */
    public boolean equals(Object object) {
        if (object == null)
            return false;
        if (object == this)
            return true;
        if (!(object instanceof Content))
            return false;

        Content content = (Content) object;
        // Size is compared first as a cheap early exit before the per-attribute comparison.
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
        // Each key of the source is written through put. Names this bean does not describe go to
        // customSet, which ignores them by default.
        Object[] keys = data.keys();
        for (int index = 0; index < keys.length; ++index) {
            key = keys[index];
            this.put(key, data.get(key));
        }
    }

    /**
     * Only another BasePersistentContent can compare equal. With equal sizes and every key of this
     * bean present in the other, the two key sets match, and values are compared with null-aware
     * equals.
     */
    public boolean allAttributesEqual(Content object) {
        if (object instanceof BasePersistentContent) {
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

    /** Retrieves internal help for bean attributes.
     * Once the associated class has been instantized, this reflexive
     * information is retrieve and kept in a static member.
     * The first time that such a static information is retired,
     * it is up to the user to build a new List instance and
     * store the information within.
     *
     * The list which is returned must reflect the following structure:
     *      List of 3 maps
     *          Map 0: keys = name of the attributes, values = java.beans.PropertyDescriptor
     *          Map 1: keys = name of the attributes, values = java.lang.Long (represented as bit)
     *                 example: first attribute has value 1L (1 << 0), second attribute 2L (1 << 1),.., etc
     *          Map 2: keys = java.lang.Long (value), values = keys from the previous map
     *
     * @return an array containing the help data
     */
    public abstract List retrieveBeanAttributeData();
    /**
     * Subclasses must keep hashCode consistent with equals, which compares populated attribute
     * values.
     */
    public abstract int hashCode();

    public abstract CTLogger getTraceAccess();

    /** Retrieves the value of a beab attribute, using a custom way.
     * For the moment, this method returns null. It must
     * be overriden to handle other attributes, in an arbitrary
     * way (for example, calling an other getter).
     *
     * @param propertyName: the name of the property to retrieve
     * @return the associated property value. null by default.
     */
    public Object customGet(String propertyName) {
        // The default handles no custom attributes, so a name unknown to introspection reads as
        // null.
        return null;
    }

    /** Sets the value of a bean attribute, using a custom way.
     * For the moment, this method returns null. It must
     * be overriden to handle other attributes, in an arbitrary
     * way (for example, calling an other getter).
     *
     * @param propertyName: the name of the property to set
     * @param propertyValue: the new value of the property
     * @return the associated property value. null by default.
     */
    public Object customSet(String propertyName, Object propertyValue) {
        return null;
    }

    /** Returns an array containing all attribute names of the currently
     * instanciated element, which are accessed using their get/set methods.
     * For the moment, this method returns null. It must be overriden
     * to handle other attributes, in an arbitrary way.
     *
     * @return an array of String. null by default.
     */
    public Object[] customKeys() {
        return null; // will not be overriden if no customs attribs to declare
    }

    /** Returns the number of attributes that can't simply be accessed through
     * their get/set methods.
     * For the moment, this method returns 0. It must be overriden
     * to handle other attributes, in an arbitrary way.
     *
     * @return an integer. 0 by default.
     */
    public int customSize() {
        return 0;
    }

    /** Returns true if the specified object is a bean attribute, but
     * can't simply be accessed through their get/set methods.
     * For the moment, this method returns false. It must be overriden to
     *  handle other attributes, in an arbitrary way.
     *
     * @param propertyName the name of the property to check
     * @return true is the property is custom. false by default.
     */
    public boolean  customContainsProperty(Object propertyName) {
        return false; // will not be overriden if no customs attribs to declare
    }

    /** Removes an attribute without using the java beans introspect framework.
     * For example, this method could be overriden to handle the case
     * of specific templated attributes.
     *
     * @param propertyName the name of the property to remove
     * @return null by default.
     */
    public Object customRemove(Object propertyName) {
        return null;
    }

    /** Utility method for intanciated classes.
     * This method could be used with method-scope variables to
     * indicate on a class instance ist list of bean attributes.
     *
     * @param clazz: the class to investigate
     * @param attributeDataHolder: returned container
     */
    public static void buildBeanAttributeList(Class clazz, List attributeDataHolder) {
        // A null holder is ignored. A null class leaves the holder untouched.
        if (attributeDataHolder == null)
            return;
        long                        attributeId = 1L;

        if (clazz != null) {
            attributeDataHolder.clear();
            Map                         attributeDescriptorsMap = new HashMap();
            Map                         attributeIdsMap = new HashMap();
            Map                         attributeNamesMap = new HashMap();
            BeanInfo                    beanInfo = null;
            PropertyDescriptor[]        properties = null;
            String                      propName = null;
            // BasePersistentContent's own properties get the lowest ids, then those of clazz. Each
            // readable, non-hidden property takes the next bit: 1, 2, 4, 8, and so on.
            Object[]                    classesToConsider = new Object[] {BasePersistentContent.class, clazz};

            for (int j = 0; j < classesToConsider.length; j++) {
                try {
                    // A class that cannot be introspected contributes no attributes, and numbering
                    // continues from the current id.
                    beanInfo = Introspector.getBeanInfo((Class) classesToConsider[j]);
                    properties = beanInfo.getPropertyDescriptors();
                    for (int i = 0; i < properties.length; i++)
                        if (properties[i].isHidden() == false && properties[i].getReadMethod() != null) {
                            // property names are stored in upper case
                            propName = properties[i].getName().toUpperCase();
                            attributeIdsMap.put(propName, new Long(attributeId));
                            attributeNamesMap.put(new Long(attributeId), propName);
                            attributeDescriptorsMap.put(propName, properties[i]);
                            // A long holds 64 bits, so ids stay distinct only for the first 64
                            // attributes.
                            attributeId = attributeId << 1;
                        }
                } catch (Exception ex) {
                }
            }

            // Each add at index 0 pushes the earlier entries right, so the final order is
            // descriptors at 0, ids at 1 and names at 2, as retrieveBeanAttributeData requires.
            attributeDataHolder.add(0, attributeNamesMap);
            attributeDataHolder.add(0, attributeIdsMap);
            attributeDataHolder.add(0, attributeDescriptorsMap);
        }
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

    private final Object invokeGet(String propertyName) {
        // A name missing from the descriptor map falls back to customGet. A known name without a
        // getter returns null.
        Map attrDesc = (Map) this.retrieveBeanAttributeData().get(0);
        if (attrDesc != null) {
            PropertyDescriptor pd = (PropertyDescriptor) attrDesc.get(propertyName);
            if (pd != null) {
                Method getter = pd.getReadMethod();
                if (getter != null) {
                    try {
                        // Reflection failures are logged and null is returned, so a null from get
                        // can mean unset, a null value or a failed call.
                        return getter.invoke(this, (Object[]) null);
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
                } else
                    return null;
            } else
                return this.customGet(propertyName);
        } else
            return this.customGet(propertyName);
    }

    private final Object invokeSet(String propertyName, Object propertyValue) {
        // Names without a descriptor go to customSet. A known read-only property returns null
        // without setting anything.
        Map attrDesc = (Map) this.retrieveBeanAttributeData().get(0);
        if (attrDesc != null) {
            PropertyDescriptor pd = (PropertyDescriptor) attrDesc.get(propertyName);
            if (pd != null) {
                Method setter = pd.getWriteMethod();
                if (setter != null) {
                    try {
                        Object[]    params = {propertyValue};
                        return setter.invoke(this, params);
                    } catch (IllegalArgumentException ex) {
                        this.getTraceAccess().error(ex);
                    } catch (IllegalAccessException ex) {
                        this.getTraceAccess().error(ex);
                    } catch (InvocationTargetException ex) {
                        this.getTraceAccess().error(ex);
                    }
                    return null;
                } else
                    return null;
            } else
                return this.customSet(propertyName, propertyValue);
        } else
            return this.customSet(propertyName, propertyValue);
    }

    /** before updating the bean backend, when a property was modified, 
     *  it is registered.
     * 
     * @param propertyName map object from the data map
     */
    protected final void registerProperty(String propertyName) {
        // Only names present in map 1 set a bit; others are silently ignored.
        Map attrIdMap = (Map) this.retrieveBeanAttributeData().get(1);
        if (attrIdMap != null) {
            Long attrId = (Long) attrIdMap.get(propertyName);
            if (attrId != null)
                this.populatedAttributes |= attrId.longValue();
        }
    }
}
