package com.caldazo.service.logging.cli;

import com.caldazo.om.discovery.SessionLocator;
import com.caldazo.om.logging.session.LoggingSessionLocal;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.service.logging.descriptor.LoggerDescriptor;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;

/**
 * Management of log messages of the processes found through the OM session locator.
 *
 */
public class OMLoggingManager extends AbstractLoggingManager {


    /**
     * Lists logging information for all the running processes.
     *
     */
    public void displayAllProcessLoggingInfo()
        throws Exception
    {
        // The locator is queried again on every call. No session list is kept between commands.
        SessionLocator locator = SessionLocatorImpl.getSessionLocator();
        // A null result means no session is registered under this pair and the method prints
        // nothing.
        Session[] sessions = locator.lookupSessions("logging", "management");
        if (sessions == null)
            return;

        LoggingSessionLocal loggingSessionLocal = null;
        for (int i = 0; i < sessions.length; i++) {
            // The cast is outside the try, so a session of another type ends the whole listing.
            loggingSessionLocal = (LoggingSessionLocal) sessions[i];
            // Sessions that do not answer ping are skipped, so only processes reachable right now
            // are listed.
            if (loggingSessionLocal != null && loggingSessionLocal.ping()) {
                String dn = "";
                try {
                    dn = loggingSessionLocal.getServerDN();
                    // A process with a null or empty DN is left out of the listing.
                    if (dn == null || dn.length() == 0)
                        continue;
                    super.extractNameAndLevel (dn, loggingSessionLocal.getLoggerDescriptors());
                } catch (Exception e) {
                    // A failure reading one process skips only that process, so the others are
                    // still listed.
                    continue;
                }
            }
        }
        return;
    }


    /**
     * Lists all the running processes.
     *
     */
    public void displayAllProcesses ()
        throws Exception
    {
        SessionLocator locator = SessionLocatorImpl.getSessionLocator();
        Session[] sessions = locator.lookupSessions("logging", "management");
        if (sessions == null)
            return;

        LoggingSessionLocal loggingSessionLocal = null;
        for (int i = 0; i < sessions.length; i++) {
            loggingSessionLocal = (LoggingSessionLocal) sessions[i];
            if (loggingSessionLocal != null && loggingSessionLocal.ping()) {
                String dn = "";
                // Unlike the detailed listing, the DN is printed as returned, even if empty, and
                // exceptions are not caught.
                dn = loggingSessionLocal.getServerDN();
                System.out.println("Process( "+dn+" )");
            }
        }
        return;
    }


    /**
     * Lists logging information for a given process.
     *
     */
    public void displayProcessLoggingInfo (String process)
        throws Exception
    {
        LoggingSessionLocal loggingSessionLocal = findLoggingSession (process);
        if (loggingSessionLocal == null)
            return;

        // The header shows the name as typed by the user, not the DN reported by the session.
        super.extractNameAndLevel (process, loggingSessionLocal.getLoggerDescriptors());
        return;
    }


    /**
     * Modifies logging level for all the loggers of a process.
     *
     */
    public void setProcessLoggingLevel (String process, String level)
        throws Exception
    {

        LoggingSessionLocal loggingSessionLocal = findLoggingSession (process);
        if (loggingSessionLocal == null)
            return;

        // Get ALL the Logger Descriptors associated to the process
        LoggerDescriptors loggersDescriptors = loggingSessionLocal.getLoggerDescriptors ();

        // Update the level for ALL the Logger Descriptors
        loggersDescriptors = super.setLoggingLevel(loggersDescriptors, level);
        // This is null only when the process returned a null descriptor set.
        if (loggersDescriptors == null) {
            return;
        }
        // An empty set is reported and still passed to setLoggingLevel below.
        if (loggersDescriptors.isEmpty()) {
            System.out.println ("No changes to debug");
        }

        // Set the new Logging Levels
        loggingSessionLocal.setLoggingLevel (loggersDescriptors);

        //Check the current level
        displayProcessLoggingInfo (process);
        return;
    }


    /**
     * Modifies logging level for an specific logger.
     *
     */
    public void setProcessLoggingLevel (String process, String name, String level)
        throws Exception
    {
        LoggingSessionLocal loggingSessionLocal = findLoggingSession (process);
        if (loggingSessionLocal == null)
            return;

        // Get ALL the Logger Descriptors associated to the process
        LoggerDescriptors loggerDescriptors = loggingSessionLocal.getLoggerDescriptors ();

        // Get the Logger Descriptor that needs to be modified
        LoggerDescriptor loggerDescriptor = super.setLoggingLevel(loggerDescriptors, name, level);
        // Null means no logger of that name exists, so nothing is sent to the process.
        if (loggerDescriptor == null) {
            System.out.println ("No changes to debug");
            return;
        }
        // Build a list holding only the modified Logger Descriptor
        LoggerDescriptors newLoggersDescriptors = new LoggerDescriptors();
        // Only the changed descriptor is sent, leaving the other loggers of the process untouched
        // by this call.
        newLoggersDescriptors.add(loggerDescriptor);

        // Set the new Logging Levels
        loggingSessionLocal.setLoggingLevel(newLoggersDescriptors);

        //Check the current level
        displayProcessLoggingInfo (process);
        return;
    }


    /**
     * Resolves the Session for the specified process.
     *
     * @param process Distinguished name of the running process to get the logging information.
     * @return The logging session of the process, or null if none is found.
     */
    private LoggingSessionLocal findLoggingSession (String process)
        throws Exception {
        // A null or empty process is rejected with error 46 before any lookup. Through the CLI
        // this ends with exit code -1.
        if (process == null || process.length() == 0) {
            throw new IllegalArgumentException(this.category.error(46));
        }
        SessionLocator locator = SessionLocatorImpl.getSessionLocator();
        Session[] sessions = locator.lookupSessions("logging", "management");
        if (sessions == null)
            return null;

        LoggingSessionLocal loggingSessionLocal = null;
        for (int i = 0; i < sessions.length; i++) {
            loggingSessionLocal = (LoggingSessionLocal) sessions[i];
            if (loggingSessionLocal != null && loggingSessionLocal.ping()) {
                // The first reachable session whose DN matches, ignoring case, is used. Later
                // sessions with the same DN are ignored.
                if (process.equalsIgnoreCase(loggingSessionLocal.getServerDN())) {
                    return loggingSessionLocal; // Process Found
                }
            }
        }
        return null;  // Process Not Found
    }


}
