package com.caldazo.provision.core.spi;

/**
 * A name and value pair of a provisionable element.
 */
public final class ProvisionableAttribute {

  private final String name;
  private final String value;

  public ProvisionableAttribute(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
