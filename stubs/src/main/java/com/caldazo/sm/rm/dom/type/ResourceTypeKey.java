/*
 * Stand-in for the resource-model server's resource-type key, which can't be had here.
 */
package com.caldazo.sm.rm.dom.type;

import com.caldazo.om.support.common.EntityKeyBase;

public class ResourceTypeKey extends EntityKeyBase {

    public ResourceTypeKey() {
        super();
    }
}
