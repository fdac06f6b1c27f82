package com.caldazo.provision.core.agent.spi.service;

import com.caldazo.util.Enum;

import java.io.ObjectStreamException;
import java.util.Iterator;

/**
 * Typesafe enum class that represents the different provisioning
 * status that a request can have.
 * <p>
 * Here are the possible values: 
 * <ul>
 *  <li>{@link #SUCCESSFUL}</li> 
 *  <li>{@link #RESUMED_WITH_ERRORS}</li> 
 *  <li>{@link #TERMINATED_BY_POLICY}</li> 
 *  <li>{@link #TERMINATED_BY_AGENT}</li>
 *  <li>{@link #UNKNOWN}</li> 
 * </ul> 
 *
 * @see Enum
 */ 
public class ProvisioningStatus extends Enum {
  /**
   * The ordinals rank severity for worst(): SUCCESSFUL 0 < RESUMED_WITH_ERRORS 1 <
   * TERMINATED_BY_POLICY 2 < TERMINATED_BY_AGENT 3 < UNKNOWN 4. Renumbering changes which status
   * wins.
   */
  private static final int SUCCESSFUL_INT = 0;
  private static final int RESUMED_WITH_ERRORS_INT = 1;
  private static final int TERMINATED_BY_POLICY_INT = 2;
  private static final int TERMINATED_BY_AGENT_INT = 3;
  private static final int UNKNOWN_INT = 4;

  /** Unknown provisioning status. */
  public static final ProvisioningStatus UNKNOWN = new ProvisioningStatus(UNKNOWN_INT, "Unknown");
  /** All services succeeded. */
  public static final ProvisioningStatus SUCCESSFUL = new ProvisioningStatus(SUCCESSFUL_INT, "Successful");
  /** At least one service failed and provisioning resumed. */
  public static final ProvisioningStatus RESUMED_WITH_ERRORS = new ProvisioningStatus(RESUMED_WITH_ERRORS_INT, "Resumed With Errors");
  /** Provisioning was terminated by the agent. */
  public static final ProvisioningStatus TERMINATED_BY_AGENT = new ProvisioningStatus(TERMINATED_BY_AGENT_INT, "Terminated by Agent");
  /** Provisioning was terminated by the error policy. */
  public static final ProvisioningStatus TERMINATED_BY_POLICY = new ProvisioningStatus(TERMINATED_BY_POLICY_INT, "Terminated by Policy");

  /** Vector of all possible provisioning status. */
  private static final ProvisioningStatus[] values = {SUCCESSFUL, RESUMED_WITH_ERRORS, TERMINATED_BY_POLICY, TERMINATED_BY_AGENT, UNKNOWN};

  /**
   * Constructor expecting an ordinal and a description. The ordinal
   * is used by {@link #worst(ProvisioningStatus, ProvisioningStatus)}.
   *
   * @param ordinal integer representation of the enumerated value.
   * @param descript description of the enumerated value.
   */
  public ProvisioningStatus(int ordinal, String descript) {
	// readResolve maps by ordinal, so an instance built here with an ordinal outside 0 to 4 cannot
	// be deserialised.
	super(ordinal, descript);
  }
	
  /** Method called by the JVM on object deserialisation.
   */
  public final Object readResolve() throws ObjectStreamException {
	// values is listed in ordinal order, not declaration order, so the index matches the ordinal.
	return values[ordinal];
  }
	
  /**
   * Returns an iterator over the ProvisioningStatus values.
   * Implemented abstract method.
   */
  public final Iterator iterator() { 
	return new Enum.EnumIterator(this, UNKNOWN, values); 
  }
  
  /**
   * Returns the worst of two ProvisioningStatus values, that is
   * the one with the higher ordinal.
   *
   * @param status1 status 1 to compare.
   * @param status2 status 2 to compare.
   *
   * @return the worst of the two status.
   */
  public static ProvisioningStatus worst(ProvisioningStatus status1, ProvisioningStatus status2) {
  	// On equal ordinals status2 is returned. For example, worst(SUCCESSFUL, RESUMED_WITH_ERRORS)
  	// is RESUMED_WITH_ERRORS, and UNKNOWN always wins. A null argument throws
  	// NullPointerException.
  	return (status1.ordinal > status2.ordinal) ? 
  			status1: 
  			status2;
  }
}
