package com.caldazo.provision.core.agent.service;

import com.caldazo.util.Dependency;

import java.util.List;

/**
 * SearchTaskHolders is a holder for the execution of the deletion, creation or
 * update search task as a whole. It holds two categories of results:
 * <ul>
 * <li><b>Interpreted results</b>. Results are results of an interpretable
 * nature and therefore should be a match. Results of this category are kept
 * under the <code>SUCCESS</code> key.</li>
 * <li><b>Exceptional results</b>. Results are results of a failable nature
 * resulting in a request failure. Results of this category are kept under the
 * <code>FAILURE</code> key.</li>
 * </ul>
 * Results are stored in <code>SearchTaskHolder</code> or derivative
 * instances, depending on the specific task being performed.
 * 
 * @see SearchTaskHolder
 */
public abstract class SearchTaskHolders
{
  /** represents a successful results entry within the task holders */
  protected static final String SUCCESS = "success";

  /** represents a failed results entry within the task holders */
  protected static final String FAILURE = "failure";

  /**
   * the dependency of results (kept separated by their nature) on the search
   * task
   */
  protected Dependency status = null;

  /** Construct a new SearchTaskHolders instance */
  public SearchTaskHolders()
  {
    super();
    // Each instance owns its own Dependency, keyed by the SUCCESS and FAILURE constants. Those
    // keys are protected, so only subclasses add entries.
    this.status = new Dependency();
  }

  /**
   * Clear the contents of the dependency structure, removing all successful
   * and failed results.
   */
  public void clear()
  {
    // Both the success and failure entries are removed together.
    this.status.clear();
  }

  /**
   * Retrieve the list of successful search task elements, each one
   * representing a successful operation over an element matched during the
   * search task processing.
   * 
   * @return a <b>List</b> of successfully processed matches.
   */
  public List getSuccesses()
  {
    // Entries come from the add methods of subclasses, filed under SUCCESS when called with true.
    return this.status.getDependants(SUCCESS);
  }

  /**
   * Retrieve the list of failed search task elements, each one representing an
   * unsuccessful operation over an element matched during the search task
   * processing.
   * 
   * @return a <b>List</b> of matches that were not successfully
   *         processed.
   */
  public List getFailures()
  {
    // Only holders added with a false success flag are returned here.
    return this.status.getDependants(FAILURE);
  }
}
// end of SearchTaskHolders.java
