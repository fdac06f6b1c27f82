package com.caldazo.om.discovery;

import java.rmi.dgc.VMID;

/**
 * A static Distinguished Name (DN) that identifies the server instance.
 * Defaults to a generated VMID-based value; it can be overridden
 * with the <code>com.caldazo.om.serverdn</code> system property.
 */

public final class ServerDN {

    private static String serverDN = null;

    static {
        VMID vmid = new VMID();
        // Set once at class load, so every call returns the same value; the system property, when
        // set, replaces the VMID string.
        serverDN = System.getProperty("com.caldazo.om.serverdn", vmid.toString());
    }

    public static String getServerDN() {
        return ServerDN.serverDN;
    }

}
