package com.caldazo.om.common;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;

import java.io.Serializable;

/**
 * EntityKeyResult is a generic interface to contain
 * the result of an entity operation (such as create,
 * delete, etc.).
 */
public interface EntityKeyResult extends Serializable {

    /** Gets the entity key specified by the method call or the
     * entity key corresponding to the modified entity.
     * @return The entity key representing the entity upon
     * which the method was executed or changes were made.
     * @throws OMIllegalStateException if the entity key
     * has not yet been initialized.
     */
    public EntityKey getEntityKey() throws OMIllegalStateException;
    
    /** Sets the entity key for this result instance.
     * @param key <code>EntityKey</code> primary key.
     * @throws OMIllegalArgumentException if the primary key part key parameter is <code>null</code> or an invalid value.
     * @throws OMIllegalStateException if this method is invoked and this <code>EntityKeyResult</code> is not in a valid state to accept this primary key parameter.
     */
    public void setEntityKey(EntityKey key) throws OMIllegalArgumentException, OMIllegalStateException;
    

    /** Gets an exception that occurred during an entity operation.
     * @return An entity operation exception that occurred during an attempt
     * to perform the operation specified by this method call.
     * @throws OMIllegalStateException if the exception
     * has not yet been initialized.
     */
    public Exception getException()  throws OMIllegalStateException;

    /** Sets the exception in the instance.
     * @param anException non-null Exception to return.
     * @throws OMIllegalArgumentException if anException parameter is <code>null</code>
     * @throws OMIllegalStateException if the instance is not in a valid state to accept the Exception instance.
     */
    public void setException(Exception anException) throws OMIllegalArgumentException, OMIllegalStateException;

    /** Sets the success flag.
     * @param success <code>boolean</code>
     * @throws OMIllegalArgumentException if the parameter is not acceptable.
     * @throws OMIllegalStateException if the instance is not in a valid state to accept the success parameter.
     */
    public void setSuccess(boolean success) throws OMIllegalArgumentException, OMIllegalStateException;


    /** Indicates whether or not a method call succeeded.
     * @return The method returns <code>false</code> if the method
     * call was unsuccessful or if an exception occurred,
     * <code>true</code> otherwise.
     * @throws OMIllegalStateException if the instance is not in a valid state to return this information.
     */
    public boolean isSuccess() throws OMIllegalStateException;
}
