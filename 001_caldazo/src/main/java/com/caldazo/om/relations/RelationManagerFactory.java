/*
 * Declares how a RelationManager is obtained for a pair of entity type names and a persistence
 * descriptor.
 */
package com.caldazo.om.relations;

import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;

public interface RelationManagerFactory {
    /**
     * Callers must also handle ObjectNotFoundException when the lookup finds nothing.
     */
    public RelationManager getRelationManager(String sEntityTypeSource,
    										String sEntityTypeTarget,										
    										GenericPersistentDescriptor pd)
    	throws OMIllegalStateException, OMIllegalArgumentException, ObjectNotFoundException;
}
