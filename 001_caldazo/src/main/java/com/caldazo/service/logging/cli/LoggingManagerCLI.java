package com.caldazo.service.logging.cli;

import com.caldazo.log.LoggingLevel;

/**
 * Command line entry point. Every command goes to the OM locator first and then to the service
 * registrar, so a process known to both is shown or changed twice.
 */
public final class LoggingManagerCLI {


    /**
     * Created eagerly. Building it constructs both managers, and each obtains its logger.
     */
    private static LoggingManagerCLI cli = new LoggingManagerCLI();

    private OMLoggingManager omLoggingManager = null;
    private ServiceLoggingManager serviceLoggingManager = null;


    /**
     * Creates a new instance of this class.
     *
     */
    private LoggingManagerCLI() {
        this.omLoggingManager = new OMLoggingManager();
        this.serviceLoggingManager = new ServiceLoggingManager();
    }


    /**
     * Returns the instance of this class.
     *
     */
    public static LoggingManagerCLI getLoggingManagerCLI() {
        return cli;
    }


    /**
     * Lists logging information for all the running processes.
     *
     */
    public void displayAllProcessLoggingInfo()
        throws Exception
    {

        // First check processes found through the OM session locator
        this.omLoggingManager.displayAllProcessLoggingInfo();

        // Now check processes registered with the service session registrar
        this.serviceLoggingManager.displayAllProcessLoggingInfo();

        return;
    }


    /**
     * Lists all the running processes.
     *
     */
    public void displayAllProcesses()
        throws Exception
    {
        // First check processes found through the OM session locator
        this.omLoggingManager.displayAllProcesses();

        // Now check processes registered with the service session registrar
        this.serviceLoggingManager.displayAllProcesses();

        return;
    }


    /**
     * Lists logging information for a given process.
     *
     */
    public void displayProcessLoggingInfo(String process)
        throws Exception
    {
        // First check processes found through the OM session locator
        this.omLoggingManager.displayProcessLoggingInfo(process);

        // Now check processes registered with the service session registrar
        this.serviceLoggingManager.displayProcessLoggingInfo(process);

        return;
    }


    /**
     * Modifies logging level for all the loggers of a process.
     *
     */
    public void setProcessLoggingLevel(String process, String level)
        throws Exception
    {
        // First check processes found through the OM session locator
        this.omLoggingManager.setProcessLoggingLevel(process, level);

        // Now check processes registered with the service session registrar
        this.serviceLoggingManager.setProcessLoggingLevel(process, level);

        return;
    }


    /**
     * Modifies logging level for a  logger.
     *
     */
    public void setProcessLoggingLevel(String process, String name, String level)
        throws Exception
    {
        // First check processes found through the OM session locator
        this.omLoggingManager.setProcessLoggingLevel(process, name, level);

        // Now check processes registered with the service session registrar
        this.serviceLoggingManager.setProcessLoggingLevel(process, name, level);

        return;
    }


    /*
     * Main method of the CLI.
     * -d|--display
     * -d|--display "process"
     * -l|--list
     * -s|--set "process" "debugFlag"
     * -s|--set "process" "loggerName" "debugFlag"
     *
     */
    public static void main(String[] args)
    {
        LoggingManagerCLI cli = getLoggingManagerCLI();
        // Exit code -2 means a malformed command line. -1 is kept for a failure while carrying out
        // the operation.
        if (args.length < 1) {
            System.err.println("ERROR: Invalid command line");
            System.exit(-2);
        }
        String action = args[0];
        // Only the action is normalised, so "--DISPLAY" is accepted. Process and logger names are
        // only trimmed and are matched ignoring case later.
        action = action.trim().toLowerCase();

        try {
            // compareTo returning 0 is plain string equality here.
            if (action.compareTo("-d") == 0 || action.compareTo("--display") == 0) {
                // One argument displays every process and two display the named one. Any other
                // count is rejected.
                if (args.length == 1) {
                    cli.displayAllProcessLoggingInfo();
                } else if (args.length == 2) {
                    cli.displayProcessLoggingInfo(args[1].trim());
                } else {
                    System.err.println("ERROR: Invalid command line");
                    System.exit(-2);
                }

            } else if (action.compareTo("-l") == 0 || action.compareTo("--list") == 0) {
                // Arguments after -l are ignored.
                cli.displayAllProcesses();
            } else if (action.compareTo("-s") == 0 || action.compareTo("--set") == 0) {
                // Set the level of all loggers of a process, or of a single logger
                if (args.length == 3) {
                    // The level is upper-cased before validation, so "debug" and "DEBUG" are
                    // treated the same.
                    String level = args[2].trim().toUpperCase();
                    // An unknown level is reported but not rejected. Execution continues with
                    // whatever toLevel returns for it.
                    if (!LoggingLevel.isLevel(level)) {
                        System.err.println("ERROR: Invalid debug level="+level);
                        System.err.println("ERROR: Debug reset to default level.");
                    }
                    // The value sent on is toLevel's string form, not the typed text.
                    level = LoggingLevel.toLevel(level).toString();
                    String process = args[1].trim();
                    cli.setProcessLoggingLevel(process, level);

                } else if (args.length == 4) {
                    // Four arguments are the process, the logger name and the level. The level is
                    // handled exactly as in the three-argument form.
                    String level = args[3].trim().toUpperCase();
                    if (!LoggingLevel.isLevel(level)) {
                        System.err.println("ERROR: Invalid debug level="+level);
                        System.err.println("ERROR: Debug reset to default level.");
                    }
                    level = LoggingLevel.toLevel(level).toString();
                    String process = args[1].trim();
                    String name = args[2].trim();
                    cli.setProcessLoggingLevel(process, name, level);

                } else {
                    System.err.println("ERROR: Invalid command line");
                    System.exit(-2);
                }
            } else {
                System.err.println("ERROR: Invalid command line");
                System.exit(-2);
            }

        } catch (Exception e) {
            // Any exception from either manager ends here with exit code -1. The OM manager runs
            // first, so its changes are already applied if the service manager then fails.
            System.err.println("ERROR: Cannot perform the operation");
            System.err.println("ERROR: Error class: " + e.getClass());
            System.err.println("ERROR: Reason: " + e.getMessage());
            System.exit(-1);
        }
        return;
    }



}
