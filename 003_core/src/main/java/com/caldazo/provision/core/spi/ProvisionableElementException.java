/*
 * Checked exception that carries only an optional detail message.
 */
package com.caldazo.provision.core.spi;

public class ProvisionableElementException extends Exception {

  public ProvisionableElementException() {
    super();
  }

  public ProvisionableElementException(String message) {
    super(message);
  }
}
