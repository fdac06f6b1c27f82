package com.caldazo.provision.core.agent.service;

import com.caldazo.provision.core.spi.Provisionable;

/**
 * SearchUpdateHolder represents a specific task holder for the search update
 * service. Different from the other task holders, in order to facilitate
 * recovery as attributes may have been overwritten, the holder contains the
 * modified version of an object as well.
 * 
 */
public class SearchUpdateHolder extends SearchTaskHolder
{
  /** the modified element after the update */
  protected Provisionable modified = null;

  /**
   * Construct a new SearchUpdateHolder, associating with this update match
   * instance both the Provisionable that was the original entry and the
   * modified entry after the update operation on the directory.
   * 
   * @param original the element that existed in the directory before the
   *          modification.
   * @param modified the element that that existed in the directory after the
   *          update.
   */
  public SearchUpdateHolder(Provisionable original, Provisionable modified)
  {
    super(original);
    // The modified element is kept next to the original so the state before and after the update
    // can both be recovered.
    this.modified = modified;
  }

  /**
   * Construct a new SearchUpdateHolder, providing only the error category of
   * the exception and the exception. The holder should represent an
   * exceptional element.
   * 
   * @param errorCategory a description of the error categorised for recovery,
   *          representing the category of the exception that caused the
   *          failure.
   * @param exception the exception that caused the failure of the operation
   *          over the instance under processing.
   */
  public SearchUpdateHolder(String errorCategory, Exception exception)
  {
    // A failure-only holder leaves both the original and the modified element null.
    super(errorCategory, exception);
  }

  /**
   * Construct a new SearchUpdateHolder, using both elements that were involved
   * in the update. The second one may be used for recovering purposes.
   * 
   * @param original the element that existed in the directory before the
   *          modification.
   * @param delta the element that that existed in the directory after the
   *          update.
   * @param errorCategory a description of the error categorised for recovery,
   *          representing the category of the exception that caused the
   *          failure.
   * @param exception the exception that caused the failure of the operation
   *          over the instance under processing.
   */
  public SearchUpdateHolder(Provisionable original, Provisionable delta,
                            String errorCategory, Exception exception)
  {
    super(original, errorCategory, exception);
    // The delta is stored as the modified element, so getModified returns it even for a failed
    // update.
    this.modified = delta;
  }

  /**
   * Retrieve the modified version of the <code>Provisionable</code> this
   * holder represents. May be <b>null</b> in the case of exceptional holders.
   * 
   * @return <b>Provisionable</b> the provisionable instance that was produced
   *         by modifying the original entry indicated in the parent class.
   */
  public Provisionable getModified()
  {
    // This is null for holders built from only an error category and an exception.
    return this.modified;
  }
}
// end of SearchUpdateHolder.java
