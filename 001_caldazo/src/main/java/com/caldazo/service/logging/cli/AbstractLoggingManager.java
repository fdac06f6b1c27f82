/*
 * Prints and changes logger levels held in a LoggerDescriptors collection, for use by the concrete
 * managers that extend this class. Each helper walks the collection's string keys and looks up
 * each descriptor by key. Printing and the bulk level change act only on descriptors whose names
 * start with the listed prefixes. The single-logger change acts on the first descriptor whose name
 * matches. The bulk change edits descriptors in place and returns the same collection. A null
 * collection makes each helper do nothing, returning null where a value is expected.
 */
package com.caldazo.service.logging.cli;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.logging.descriptor.LoggerDescriptor;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;

import java.util.Iterator;

public abstract class AbstractLoggingManager {

    /** Application logger */
    protected CTLogger category = null;

    public AbstractLoggingManager() {
        // getClass() yields the runtime subclass, so the logger is named after the concrete
        // manager, not this abstract class.
        this.category = LoggingManager.getLogger(getClass());
    }


    /**
     * Extracts description to print.
     *
     */
    protected void extractNameAndLevel(String name, LoggerDescriptors loggersDescriptors) {
        if (loggersDescriptors == null)
            return;
        Iterator iterator = loggersDescriptors.iterator();
        String key = null;
        LoggerDescriptor descriptor = null;
        String loggerName = null;
        System.out.println("Process ( " + name + " )");
        while (iterator.hasNext()) {

            key = (String) iterator.next();
            descriptor = loggersDescriptors.get(key);
            loggerName = descriptor.getName();
            // Descriptors whose names match none of these prefixes are skipped silently, so a
            // process may print only its header line.
            if (loggerName.startsWith("@.") 
            	|| loggerName.startsWith("@")			// LoggerObjects
            	|| loggerName.startsWith("com.caldazo")		// Caldazo loggers
            	|| loggerName.startsWith("com.ibm.sa")) {	// IBM SA loggers
                StringBuffer logging = new StringBuffer();
                logging.append("\tLogger ( ");
                logging.append(descriptor.getName());
                logging.append(", ");
                logging.append(descriptor.getLevel());
                logging.append(" )");
                System.out.println(logging.toString());
            }
        }
    }


    /**
     * Sets the logging level of the logger.
     *
     */
    protected LoggerDescriptors setLoggingLevel(LoggerDescriptors loggersDescriptors, String level) {
        if (loggersDescriptors == null) {
            return null;
        }
        // The level is checked before any descriptor is touched, so a blank level leaves the whole
        // collection unchanged.
        if (level == null || level.length() == 0) {
            throw new IllegalArgumentException(this.category.error(47));
        }
        Iterator iterator = loggersDescriptors.iterator();
        String key = null;
        LoggerDescriptor descriptor = null;
        String loggerName = null;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            descriptor = loggersDescriptors.get(key);
            loggerName = descriptor.getName();
            if (loggerName.startsWith("@.") 
            	|| loggerName.startsWith("@")			// LoggerObjects
            	|| loggerName.startsWith("com.caldazo")		// Caldazo loggers
            	|| loggerName.startsWith("com.ibm.sa")) {	// IBM SA loggers
                // This changes the descriptor inside the caller's collection, so the value
                // returned below is the same object that was passed in.
                descriptor.setLevel(level);
            }
        }
        return loggersDescriptors;
    }


    /**
     * Sets the logging level of the logger.
     *
     */
    protected LoggerDescriptor setLoggingLevel(LoggerDescriptors loggersDescriptors, String name, String level) {

        if (loggersDescriptors == null) {
            return null;
        }

        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException(this.category.error(48));
        }

        if (level == null || level.length() == 0) {
            throw new IllegalArgumentException(this.category.error(47));
        }

        Iterator iterator = loggersDescriptors.iterator();
        String key = null;
        LoggerDescriptor descriptor = null;

        while (iterator.hasNext()) {
            key = (String) iterator.next();
            descriptor = loggersDescriptors.get(key);
            // No prefix filter applies here, and the first match wins; for example, name
            // "com.x.Foo" matches a descriptor named "COM.X.FOO".
            if (name.equalsIgnoreCase(descriptor.getName())) {
                descriptor.setLevel(level);
                return descriptor;
            }
        }
        // Null means no descriptor matched, which callers take as nothing to send.
        return null;
    }

}
