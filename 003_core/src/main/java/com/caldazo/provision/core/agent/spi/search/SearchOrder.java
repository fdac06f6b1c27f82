package com.caldazo.provision.core.agent.spi.search;

import com.caldazo.util.Enum;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Typesafe enumeration class for the search order declared
 * in the XML SEARCH requests received by the processor.
 * <p>
 * There are three valid search orders:
 * <ul>
 * 	<li>unordered;
 * 	<li>ordered;
 * 	<li>inverted.
 * </ul>
 *
 * @see SearchService
 */
public class SearchOrder extends Enum {
  /** Integer representation of SearchOrder value UNORDERED. */
  private static final int UNORDERED_INT = 0;
  /** Integer representation of SearchOrder value ORDERED. */
  private static final int ORDERED_INT = 1;
  /** Integer representation of SearchOrder value INVERTED. */
  private static final int INVERTED_INT = 2;
  
  /** SearchOrder UNORDERED. */
  public static final SearchOrder UNORDERED = new SearchOrder(UNORDERED_INT, "unordered");
  /** SearchOrder ORDERED. */
  public static final SearchOrder ORDERED = new SearchOrder(ORDERED_INT, "ordered");
  /** SearchOrder INVERTED. */
  public static final SearchOrder INVERTED = new SearchOrder(INVERTED_INT, "inverted");

  /** Vector of all possible SearchOrder values. */
  private static final SearchOrder[] values = {UNORDERED, ORDERED, INVERTED};
  
  /** Lazily built lookup from String representation to SearchOrder. */
  private static volatile HashMap elements = null;
  
  /**
   * Constructor expecting an ordinal and a String representation
   * for an instance of SearchOrder. Both should be unique.
   *
   * @param ordinal integer representation of the enumerated value.
   * @param element String representation of the enumerated value.
   */
  protected SearchOrder(int ordinal, String element) {
  	super(ordinal, element);
  }
  
  /** 
   * Method called by the JVM on object deserialisation to match the
   * Enum ordinal values with their respective objects.
   *
   * @return the enumerated instance matching the ordinal of this object.
   */
  public final Object readResolve() throws ObjectStreamException {
	// Deserialisation creates a new object. Returning the shared constant keeps identity
	// comparisons working. This relies on each constant's ordinal equalling its index in values
	// (0, 1, 2). Any other ordinal throws ArrayIndexOutOfBoundsException.
	return values[ordinal];
  }
	
  /**
   * Returns an iterator over the SearchOrder values.
   *
   * @return an iterator over the SearchOrder values.
   */
  public final Iterator iterator() { 
	return new EnumIterator(this, UNORDERED, values); 
  }
  
  /**
   * Returns a SearchOrder instance for its String representation.
   *
   * @param value String representation of a SearchOrder instance.
   *
   * @return SearchOrder matching the String representation.
   */
  public static SearchOrder getSearchOrder(String value) {
  	// The map is built on the first lookup, keyed by each value's toString(), and reused by every
  	// later call.
  	if (elements == null) {
		HashMap map = new HashMap();
		SearchOrder order = null;
		for (int index = 0; index < values.length; ++index) {
			order = values[index];
			map.put(order.toString(), order);
		}
		elements = map;
	}
	// The lookup is exact and case-sensitive. An unknown string, or null, finds no entry and falls
	// back to UNORDERED below. For example, "Ordered" yields UNORDERED.
	SearchOrder order = (SearchOrder) elements.get(value);
	
	// the default is unordered
	if (order == null) order = UNORDERED;
	
	return order;
  }
}
