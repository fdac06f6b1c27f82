package com.caldazo.provision.core.broker.spi;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.ProvisionException;
import com.caldazo.util.Joiner;

import java.util.Arrays;

/**
 * This exception informs about a list of services unavailable.
 *
 */
public class ServicesUnavailableException extends ProvisionException{

  /**
   * The services unavailable
   */
  private String[] unavailable;

  /**
   * Default constructor
   * @param unavailable the unavailable services
   */
  public ServicesUnavailableException(String[] unavailable){
     super();
    // Null is rejected so getMessage can always join the array; an empty array is accepted.
    if (unavailable == null){
      throw new IllegalArgumentException();
    }
    this.unavailable = unavailable;
  }

   /**
    * Names are joined with commas, e.g. {"a","b"} gives "a,b", passed as the only argument of
    * localised entry 67.
    */
   public String getMessage(){
      Joiner joiner = new Joiner(",");
      String tmp = joiner.join(Arrays.asList(unavailable));
      CTLogger logger = LoggingManager.getLogger(ServicesUnavailableException.class);
      return logger.localise(67,new String[]{tmp});
   }

  /**
   *
   * @return the unavailable types
   */
  public String[] getUnavailableServices(){
    // Returns the stored array itself, so changes to it alter the message.
    return unavailable;
  }
}
