package com.caldazo.om.common;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.UnsupportedAttributeException;

import java.io.Serializable;
import java.util.Map;

/** Provides the means to access attribute properties of an entity.
 * <p/>
 * An <code>AttributeAccess</code> keeps track of which properties have actually had
 * their attribute values explicitly set, so that the <i>unknown</i> (not populated)
 * and the <i>absent</i> (i.e. explicitly set to <code>null</code>) states
 * can be told apart for each attribute.
 */
public interface AttributeAccess extends Serializable, Cloneable {

    /**
     * Gets the values of the requested attributes.
     * @param returnedAttributes <code>String[]</code>; attributes of interest; must not be <code>null</code>.
     * @return <code>Map</code> containing pairs of <code>String</code> and <code>Object</code>'s; i.e. attribute name and attribute value.
     * @throws OMIllegalArgumentException requested attributes must be valid and must not include any <code>null</code>'s.
     * @throws OMIllegalStateException must have got all requested attributes.
     * @throws UnsupportedAttributeException some attribute does not exist or is not accessible.
     */
    Map getAttributeValues(String[] returnedAttributes)
        throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException;

    /**
     * Sets several attribute values at once, as an alternative to
     * calling setAttributeValue() several times.
     * @param attributesValues attributes names and their values.
     * @throws OMIllegalArgumentException key parameter must not be null.
     * Some attribute names may not be recognized.
     * @throws OMIllegalStateException must have all required attributes.
     * Some attribute may not be settable at this point in time.
     * @throws UnsupportedAttributeException input Map contains a key that is not
     * a supported attribute name (e.g. a nonexisting attribute, inaccessible attribute or
     * read-only attribute).
     */
    void setAttributeValues(Map attributesValues)
        throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException;

    /** Gets all populated attribute values held in this <code>AttributeAccess</code> instance.
     * @return attributes names and their values.
     */
    Map getAllPopulatedAttributes();

    /** Gets the value of the specified attribute. Equivalent to 
     * performing <code>getAttributeValues(new String[] {attributeName})[attributeName]</code>.
     * @param attributeName <code>String</code> name; must NOT be <code>null</code>.
     * @throws OMIllegalArgumentException invalid attribute name.
     * @throws OMIllegalStateException <code>attributeName</code> has not yet been populated.
     * @throws UnsupportedAttributeException <code>attributeName</code> not supported.
     * @return <code>Object</code>; possibly <code>null</code>.
     */
    Object getAttributeValue(String attributeName)
        throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException;
        
    /** Sets the value of the specified attribute. Equivalent to 
     * performing <code>setAttributeValues(new HashMap {{attributeName, attributeValue}})</code>.
     * @param attributeName <code>String</code> name; must NOT be <code>null</code>.
     * @param attributeValue <code>Object</code> attribute value.
     * @throws OMIllegalArgumentException invalid attribute name.
     * @throws OMIllegalStateException cannot set attribute at this point in time.
     * @throws UnsupportedAttributeException <code>attributeName</code> not supported.
     */
    void setAttributeValue(String attributeName, Object attributeValue)
        throws OMIllegalArgumentException, OMIllegalStateException, UnsupportedAttributeException;

    /** Gets the attribute names that have been populated.
     * @throws OMIllegalStateException attribute names cannot be obtained at this point in time.
     * @return <code>String[]</code> of populated attribute names.
     */
    String[] getPopulatedAttributeNames() throws OMIllegalStateException;

    /** Checks if an attribute has been populated or not.
     * @param attributeName <code>String</code> name; must NOT be <code>null</code>.
     * @throws OMIllegalArgumentException invalid attribute name.
     * @return <code>boolean</code>.
     */
    boolean isPopulated(String attributeName) throws OMIllegalArgumentException;

    /** Is this attributeValue fully populated?  i.e. have <b>all</b> attributes been populated?
     * @return <code>boolean</code> <code>true</code> if attributeValue is fully populated.
     */
    boolean isFullyPopulated();

    /** Unpopulates all attribute values, making them "<i>unknown</i>".
     * <p/>
     * This differs from setting an attribute to <code>null</code>,
     * which leaves it populated.
     */
    void unpopulateAllAttributes();

    /** Unpopulates an attribute value, making it "<i>unknown</i>".
     * <p/>
     * This differs from setting the attribute to <code>null</code>,
     * which leaves it populated.
     * @param attributeName <code>String</code>.
     * @throws OMIllegalArgumentException if attributeName is invalid or does not identify a known writable property.
     */
    void unpopulateAttribute(String attributeName) throws OMIllegalArgumentException;
}
