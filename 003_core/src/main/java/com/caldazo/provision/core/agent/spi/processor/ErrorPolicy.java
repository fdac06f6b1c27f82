package com.caldazo.provision.core.agent.spi.processor;

import com.caldazo.provision.core.agent.spi.xml.ServiceXMLElements;
import com.caldazo.util.Enum;

import java.io.ObjectStreamException;
import java.util.Iterator;

/**
 * Typesafe enum class for the policy an agent follows when a
 * service of a request fails.
 * <ul>
 *  <li>{@link #EXIT_ON_ERROR}: the request is terminated;</li>
 *  <li>{@link #RESUME_ON_ERROR}: the next services are processed.</li>
 * </ul>
 *
 * @see Enum
 */
public class ErrorPolicy extends Enum {
  private static final int EXIT_ON_ERROR_INT = 0;
  private static final int RESUME_ON_ERROR_INT = 1;

  /** Terminate the request on the first error. */
  public static final ErrorPolicy EXIT_ON_ERROR = new ErrorPolicy(EXIT_ON_ERROR_INT, ServiceXMLElements.EXIT_VALUE);
  /** Resume with the next service after an error. */
  public static final ErrorPolicy RESUME_ON_ERROR = new ErrorPolicy(RESUME_ON_ERROR_INT, ServiceXMLElements.RESUME_VALUE);

  /** Vector of all possible ErrorPolicy values, in ordinal order. */
  private static final ErrorPolicy[] values = {EXIT_ON_ERROR, RESUME_ON_ERROR};

  protected ErrorPolicy(int ordinal, String descript) {
    super(ordinal, descript);
  }

  /** Method called by the JVM on object deserialisation.
   */
  public final Object readResolve() throws ObjectStreamException {
    return values[ordinal];
  }

  /**
   * Returns an iterator over the ErrorPolicy values.
   */
  public final Iterator iterator() {
    return new EnumIterator(this, EXIT_ON_ERROR, values);
  }
}
