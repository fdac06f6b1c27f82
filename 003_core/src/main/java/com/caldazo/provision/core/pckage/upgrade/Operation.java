/*
 * Names the install, clean and update operations, and toString gives each lowercase name.
 */
package com.caldazo.provision.core.pckage.upgrade;

import java.util.Arrays;

public enum Operation {

    INSTALL, CLEAN, UPDATE;

    public String toString() {
        return this.name().toLowerCase();
    }

    public static Operation getValue(String operation) {
        return Operation.valueOf(operation.toUpperCase());
    }

    /**
     * Matches only the lowercase form, so "update" is supported but "UPDATE" is not, while
     * getValue accepts either case.
     */
    public static boolean isSupported(String operation) {
        for (Operation item : Arrays.asList(Operation.values())) {
            if (item.toString().equals(operation)) {
                return true;
            }
        }
        return false;
    }

}
