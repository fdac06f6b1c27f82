package com.caldazo.service.transfer;

import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityKeyFactory;

/**
 * Every key made here carries this factory's serverDN. The other components keep their defaults
 * until set.
 */
public class GenericEntityKeyFactory implements EntityKeyFactory {

	
	private String serverDN= null;
	
	
	/**
	 * @param serverDN	the serverDN value set to each EntityKey
	 * instanciated from this Factory.
	 */
	public GenericEntityKeyFactory(String serverDN){
		super();
		this.serverDN = serverDN;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public  EntityKey makeEntityKey(){
		GenericEntityKey entityKey = new GenericEntityKey();
		entityKey.setServerDN(serverDN);
		return entityKey;
	}
	
}
