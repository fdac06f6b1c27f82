/*
 * Command-line client that sends one request file to the provisioning broker as the given user and
 * prints the resulting status and response file.
 */
package examples.provision;

import com.caldazo.provision.core.agent.spi.processor.ErrorPolicy;
import com.caldazo.provision.core.broker.ProvisioningBrokerFactory;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.provision.core.spi.ProvisioningResponse;

import java.io.File;

/**
 * Example: the caller of the provisioning broker.
 * Usage: ProvisionFile USER REQUEST_FILE [exit|resume]
 */
public class ProvisionFile {

  public static void main(String[] args) throws Exception {
    if (args.length < 2) {
      System.err.println("Usage: ProvisionFile USER REQUEST_FILE [exit|resume]");
      System.exit(-1);
    }
    // The path is made absolute, so a relative argument is resolved against the caller's working
    // directory.
    ProvisioningRequest request = new ProvisioningRequest(args[0], new File(args[1]).getAbsoluteFile());
    // Only an argument equal to ErrorPolicy.RESUME_ON_ERROR's string form changes the policy;
    // "exit" or any other value keeps the request's default.
    if (args.length > 2 && ErrorPolicy.RESUME_ON_ERROR.toString().equals(args[2])) {
      request.setErrorPolicy(ErrorPolicy.RESUME_ON_ERROR);
    }
    ProvisioningResponse response =
      ProvisioningBrokerFactory.getProvisioningBrokerFactory().getProvisioningBroker().provision(request);
    System.out.println("Status: " + response.getProvisioningStatus());
    System.out.println("Response file: " + response.getResponseFile());
  }
}
