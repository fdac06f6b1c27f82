package com.caldazo.provision.core.agent.service;

import com.caldazo.provision.core.spi.Provisionable;

/**
 * SearchDeleteHolder represents a specific task holder for the search deletion
 * service. Although the class contains no behavior after
 * <code>SearchTaskHolder</code>, it serves the purpose of ensuring only
 * objects of the expected type are inserted in the holders recipient for a
 * successful or failed search task, thus ensuring integrity of the task
 * results.
 * 
 */
public class SearchDeleteHolder extends SearchTaskHolder
{
  /**
   * Construct a new SearchDeleteHolder, associating with this match instance
   * the provisionable that was deleted from the directory entry brought
   * forth.
   * 
   * @param original the element that was deleted from the directory entry
   *          brought forth as a match.
   */
  public SearchDeleteHolder(Provisionable original)
  {
    // A match-only holder leaves the exception and the error category null.
    super(original);
  }

  /**
   * Construct a new SearchDeleteHolder, associating with this failure instance
   * the error category and the exception that caused the failure.
   * 
   * @param errorCategory a description of the error categorised for recovery.
   * @param exception the exception that caused the failure of the operation
   *          over the instance under processing.
   */
  public SearchDeleteHolder(String errorCategory, Exception exception)
  {
    // A failure-only holder has no original, so getOriginal returns null.
    super(errorCategory, exception);
  }

  /**
   * Construct a new SearchDeleteHolder, using the provisionable representing
   * the successful deletion of the <code>original</code> entry, and the
   * exception which caused the failure of the operation for the instance under
   * processing.
   * 
   * @param original the element that was deleted from the directory entry
   *          brought forth as a match.
   * @param errorCategory a description of the error categorised for recovery,
   *          representing the category of the exception that caused the
   *          failure.
   * @param exception the exception that caused the failure of the operation
   *          over the instance under processing.
   */
  public SearchDeleteHolder(Provisionable original, String errorCategory,
                            Exception exception)
  {
    // All three values are kept, recording a match whose deletion still failed. No argument is
    // checked for null.
    super(original, errorCategory, exception);
  }
}
// end of SearchDeleteHolder.java
