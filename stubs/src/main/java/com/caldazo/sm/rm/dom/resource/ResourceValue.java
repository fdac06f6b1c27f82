/*
 * Stand-in for the resource-model server's resource value, which can't be had here.
 */
package com.caldazo.sm.rm.dom.resource;

import java.io.Serializable;

public interface ResourceValue extends Serializable {

    public int getResourceKey();
}
