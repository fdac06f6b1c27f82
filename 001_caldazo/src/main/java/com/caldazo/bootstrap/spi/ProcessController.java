package com.caldazo.bootstrap.spi;

/**
 * Handle of the controller that drives a process provider through its life cycle.
 */
public interface ProcessController {
}
