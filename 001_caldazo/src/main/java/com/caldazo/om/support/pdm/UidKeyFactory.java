package com.caldazo.om.support.pdm;

import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.persist.component.HighLowDataMediator;
import com.caldazo.persist.uid.KeyGeneratorFactoryRegistry;
import com.caldazo.persist.uid.SingleHighLowGeneratorFactory;

/**
 * Registers the unique key generator factory once.
 */
public class UidKeyFactory {
	
	/** The initialised flag */
	private static boolean initialised = false;
  
	/**
	 * Instantiates a new uid key factory.
	 */
	private UidKeyFactory () {
		
	}
	
	/**
	 * Initialise.
	 *
	 * @param serverDN the server name
	 * @throws Exception if the key generator factory cannot be registered
	 */
	public static void initialise( String serverDN ) throws Exception {
		// Later calls return at once, so only one SingleHighLowGeneratorFactory is registered per
		// class load.
		if ( true == initialised ) {
		  return;
		} 
  
	  	try {
	  		// Register the single high/low unique key generator
	  		HighLowDataMediator mediator = new HighLowDataMediator();
	  		SingleHighLowGeneratorFactory factory = new SingleHighLowGeneratorFactory( mediator );
	  		KeyGeneratorFactoryRegistry.getKeyGeneratorFactoryRegistry().register( factory );
	  		// The flag is set only after register succeeds. On failure it stays false, so a later
	  		// call tries again.
	  		initialised = true;
	  	} catch ( Exception e ) {
	  		e.printStackTrace();
	  		throw new OMIllegalStateException( e.getMessage() );
	  	}
  }

}
