package com.caldazo.provision.core.agent.service;

import com.caldazo.provision.core.spi.Provisionable;

/**
 * SearchTaskHolder is a generic holder for individual results of the processing
 * of a search task (whether a deletion, a creation or update), be they
 * matches or failed operations. This type of holder is especially useful to
 * segregate matches that were handled successfully and the ones that caused an
 * exception. The purpose of the holder is different between both types of
 * results:
 * <ul>
 * <li>Match results holds the element that was matched.</li>
 * <li>Failure/Exception results holds the exception that happened specifically
 * when processing the individual options of the search task services.</li>
 * </ul>
 * The superclass allows for holding two generic types of information,
 * different types of exceptions and the categories of provisioning
 * exceptions/errors the exceptions represent.
 * 
 */
public abstract class SearchTaskHolder
{
  /**
   * the base provisionable instance, should represent an interpretable match
   */
  protected Provisionable original = null;

  /**
   * the exception that occurred during the processing, should represent an
   * acceptable error
   */
  protected Exception exception = null;

  /** a message describing the category of exception/error, for reporting */
  protected String errorCategory = null;

  /**
   * Construct a new SearchTaskHolder, associating with this match instance
   * the provisionable that was matched.
   * 
   * @param original the element that was brought forth as a match.
   */
  public SearchTaskHolder(Provisionable original)
  {
    super();
    // A match holder leaves the exception and the error category null.
    this.original = original;
  }

  /**
   * Construct a new SearchTaskHolder, associating with this failure instance
   * the error category and the exception that caused the failure.
   * 
   * @param errorCategory a description of the error categorised for recovery,
   *          representing the category of the exception that caused the
   *          failure.
   * @param exception the exception that caused the failure of the operation
   *          over the instance under processing.
   */
  public SearchTaskHolder(String errorCategory, Exception exception)
  {
    super();
    // A failure holder leaves the original null, so getOriginal returns null for it.
    this.exception = exception;
    this.errorCategory = errorCategory;
  }

  /**
   * Construct a new SearchTaskHolder, using the provisionable representing
   * the <code>original</code> entry, and the exception which caused the
   * failure of the operation for the instance under processing.
   * 
   * @param original the element that was brought forth as a match.
   * @param errorCategory a description of the error categorised for recovery,
   *          representing the category of the exception that caused the
   *          failure.
   * @param exception the exception that caused the failure of the operation
   *          over the instance under processing.
   */
  public SearchTaskHolder(Provisionable original, String errorCategory,
                          Exception exception)
  {
    super();
    // All three values are kept for a match whose operation failed. None of the constructors check
    // their arguments for null.
    this.original = original;
    this.exception = exception;
    this.errorCategory = errorCategory;
  }

  /**
   * Retrieve the provisionable instance originally matched in the directory.
   * 
   * @return the provisionable instance originally matched in the directory.
   */
  public Provisionable getOriginal()
  {
    // This is null for failure-only holders.
    return this.original;
  }

  /**
   * Retrieve the exception that happened during the processing of the original
   * object.
   * 
   * @return the exception that happened during the processing of the original
   *         object.
   */
  public Exception getException()
  {
    // This is null for match-only holders.
    return this.exception;
  }

  /**
   * Retrieve the error category identifier of the match, the category of the
   * exception/error that caused the failure.
   * 
   * @return the error category identifier of the match.
   */
  public String getErrorCategory()
  {
    return this.errorCategory;
  }
}
// end of SearchTaskHolder.java
