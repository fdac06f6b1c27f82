package com.caldazo.provision.core.agent.service;

/**
 * SearchDeleteHolders represents a specific task holders for the search
 * deletion service. Although the class contains no behavior after
 * <code>SearchTaskHolders</code>, it serves the purpose of ensuring only
 * objects of the expected type are inserted in the holder for a successful or
 * failed search task, thus ensuring integrity of the task results.
 * 
 */
public class SearchDeleteHolders extends SearchTaskHolders
{
  /**
   * Trigger the addition of a new holder to the list corresponding to the
   * category the holder belongs to, as indicated by the success parameter.
   * Please be aware of the holder representing a failure being categorically
   * added under the <code>SearchTaskHolders.FAILURE</code> key, not
   * necessarily obeying the category passed in.
   * 
   * @param success <b>true</b> if the holder represents a success, <b>false</b>
   *          if it represents a failure.
   * @param holder the holder representing the task result.
   */
  public void addSearchDeleteHolder(boolean success, SearchDeleteHolder holder)
  {
    // Only the success flag picks the list; the holder's contents are not inspected. A holder
    // carrying an exception but passed with true is filed under SUCCESS.
    if (success)
    {
      this.status.add(SearchTaskHolders.SUCCESS, holder);
    }
    else
    {
      this.status.add(SearchTaskHolders.FAILURE, holder);
    }
  }
}
// end of SearchDeleteHolders.java
