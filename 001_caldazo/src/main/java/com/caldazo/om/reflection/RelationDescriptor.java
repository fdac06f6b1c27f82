package com.caldazo.om.reflection;

import java.io.Serializable;

public interface RelationDescriptor extends Serializable {
	
	/**
	 * Cardinality values for getSourceCardinality and getTargetCardinality. N is -1 so it cannot
	 * collide with an actual count of zero or more.
	 */
	int ZERO = 0;
	int ONE = 1;
	int N = -1;
	
    /** 
     * Returns cardinality of the target
     * @return int, cardinality
     */
    int getTargetCardinality();
    
    /** 
     * Returns cardinality of the source
     * @return int, cardinality
     */
    int getSourceCardinality();
    
    /** 
     * Returns entityType for the source
     * @return String the entityType of the source entity
     */
    String getSourceType();

    /** 
     * Returns entityType for the target
     * @return String the entityType of the target entity
     */
    String getTargetType();
    

}
