package com.caldazo.provision.core.model;

import com.caldazo.provision.core.model.xml.ModelXMLBroker;
import com.caldazo.provision.core.xml.ProvisioningSAXParser;

/**
 * Factory of provisioning models
 *
 */
public class ProvisioningModelFactory{

  /**
   * the factory instance
   */
  private static ProvisioningModelFactory factory = new ProvisioningModelFactory();

  /**
   * private default constructor
   */
  private ProvisioningModelFactory() {
  }

  /**
   * gets the singleton instance
   * @return the singleton instance
   */
  public static ProvisioningModelFactory getProvisioningModelFactory(){
    // The single instance is created when the class loads.
    return factory;
  }

  /**
   * Generates a new model
   * @return A new instance of ProvisioningModel
   */
  public ProvisioningModel makeProvisioningModel(){

    // Each call parses the model file again, so every caller gets a new, independent model.
    ModelXMLBroker broker = new ModelXMLBroker();

    ProvisioningSAXParser parser = new ProvisioningSAXParser();
    parser.parse("resources/provision/metadata/model.xml",broker);

    return broker.getProvisioningModel();
  }

}
