/*
 * Stand-in for the SLA server's set of lifecycle states a search covers, which can't be had here.
 */
package com.caldazo.slm.sla.slam.service.spi.transfer;

import java.util.HashSet;

public class LifecycleScope extends HashSet<Lifecycle> {}
