package com.caldazo.service.category.spi.transfer;

import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;

/**
 * Ordering comes from each implementation; CategoryValue orders by short name.
 */
public interface Category extends EntityValue, Categorizable, Comparable{

		/**
	 	* Returns the short name of the category <b>without</b> the full name.
	 	*
	 	* @return the category short name.
		 * 
	 	**/
		public String getName() ;

		/**
	 	 * Sets the short name of the category.
		 * 
	 	**/
		public void setName( String categoryName ) ;

		/**
	 	 * Sets the container of the category.
		 * 
	 	**/
		public void setContainer(EntityKey containerId) ;

		/**
		 * Implementations return a separate Category with the same name, container and key.
		 */
		public Category makeCopy();
}
