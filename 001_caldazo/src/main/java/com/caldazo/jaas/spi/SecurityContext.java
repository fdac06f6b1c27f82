package com.caldazo.jaas.spi;

import java.io.Serializable;

/**
 * Identity of the caller of a remote method.
 */
public interface SecurityContext extends Serializable {
}
