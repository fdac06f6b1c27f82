package com.caldazo.om.common;

import com.caldazo.om.exceptions.OMIllegalStateException;

import java.io.Serializable;

/**
 * MultiValueList is an interface that defines the behaviour of
 * a List-like object of values carrying a modifier which can be
 * NONE (unspecified), SET, ADD or REMOVE.
 */

public interface MultiValueList extends Serializable, Cloneable {

    /** The modifier constant indicating that values are not modified.
     */
    public static final int NONE = -1;

    /** The modifier constant indicating that values are directly set.
     */
    public static final int SET = 0;

    /** The modifier constant indicating that values are added.
     */
    public static final int ADD = 1;

    /** The modifier constant indicating that values are removed.
     */
    public static final int REMOVE = 2;

    /** Creates a copy of this object.  At the very least, this
     * clone() method <b>must</b> return a reference to a real
     * interface implementation with valid field values; the fact
     * that this method has not been defined as throwing an
     * exception <b>does not</b> mean that implementations
     * <b>must not</b> throw an exception if there are no valid
     * field values at the time of calling.
     * @return <code>Object</code> representing copy of this object.
     */
    public Object clone();    

    /** Gets the modifier state of the list.
     * @throws OMIllegalStateException in the case where the state cannot be determined.
     * @return integer state of the list.
     */
    public int getModifier() throws OMIllegalStateException;

    /**
     * Resets the list.
     * @throws OMIllegalStateException in the case where an error has taken place.
     */
    public void reset() throws OMIllegalStateException;
}
