package com.caldazo.service;

import java.rmi.dgc.VMID;

/**
 * Server name holder class
 */
public final class ServerDN {

    /**
     * Local server's name
     */
    private static String serverDN;

    static {
        // A VMID is unique per JVM, so each server process gets a distinct default name.
        VMID vmid = new VMID();

        // System property overrides the VM-unique default
        serverDN = System.getProperty("com.caldazo.om.serverdn", vmid.toString());
    }

    /**
     * @return local server's name
     */
    public static String getServerDN() {
        return serverDN;
    }
}
