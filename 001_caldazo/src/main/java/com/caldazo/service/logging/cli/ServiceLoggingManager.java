package com.caldazo.service.logging.cli;

import com.caldazo.service.logging.descriptor.LoggerDescriptor;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;
import com.caldazo.service.logging.session.LoggingSessionLocal;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.session.Session;

/**
 * Management of log messages of the processes registered with the service session registrar.
 *
 */
public class ServiceLoggingManager extends AbstractLoggingManager {


    /**
     * Lists logging information for all the running processes.
     *
     */
    public void displayAllProcessLoggingInfo()
        throws Exception
    {
        SessionRegistrar sessionRegistrar = SessionRegistrar.getSessionRegistrar();
        // Registrar sessions are looked up under the single key "management.logging".
        Session[] sessions = sessionRegistrar.lookupSessions("management.logging");
        if (sessions == null)
            return;

        LoggingSessionLocal loggingSessionLocal = null;
        for (int i = 0; i < sessions.length; i++) {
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
        SessionRegistrar sessionRegistrar = SessionRegistrar.getSessionRegistrar();
        Session[] sessions = sessionRegistrar.lookupSessions("management.logging");
        if (sessions == null)
            return;

        LoggingSessionLocal loggingSessionLocal = null;
        for (int i = 0; i < sessions.length; i++) {
            loggingSessionLocal = (LoggingSessionLocal) sessions[i];
            if (loggingSessionLocal != null && loggingSessionLocal.ping()) {
                String dn = "";
                // The DN is printed as returned, even if empty, and exceptions are not caught.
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
        // Unlike the OM manager, an empty set is sent without printing any message.
        if (loggersDescriptors == null) {
            return;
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
        LoggerDescriptors loggersDescriptors = loggingSessionLocal.getLoggerDescriptors ();

        // Get the Logger Descriptor that needs to be modified
        LoggerDescriptor loggerDescriptor = super.setLoggingLevel(loggersDescriptors, name, level);
        // A missing logger name returns silently here, while the OM manager prints a message.
        if (loggerDescriptor == null) {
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
        throws Exception
    {
        // The process is not checked here. Through the CLI, the OM manager runs first and already
        // rejects a null or empty process.
        SessionRegistrar sessionRegistrar = SessionRegistrar.getSessionRegistrar();
        Session[] sessions = sessionRegistrar.lookupSessions("management.logging");
        if (sessions == null)
            return null;

        LoggingSessionLocal loggingSessionLocal = null;
        for (int i = 0; i < sessions.length; i++) {
            loggingSessionLocal = (LoggingSessionLocal) sessions[i];
            if (loggingSessionLocal != null && loggingSessionLocal.ping()) {
                // The first reachable session whose DN matches, ignoring case, is used.
                if (process.equalsIgnoreCase(loggingSessionLocal.getServerDN())) {
                    return loggingSessionLocal; // Process Found
                }
            }
        }
        return null;  // Process Not Found
    }


}
