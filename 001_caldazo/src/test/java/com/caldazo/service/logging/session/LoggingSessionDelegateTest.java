/*
 * Checks that LoggingSessionDelegate applies logging levels named per logger in a
 * LoggerDescriptors list, and that the levels take effect on the live CTLogger. It then checks
 * what getLoggingLevel reads back for a known level, an unknown level and a logger name that was
 * never given a level.
 */
package com.caldazo.service.logging.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.logging.descriptor.LoggerDescriptor;
import com.caldazo.service.logging.descriptor.LoggerDescriptors;

import org.junit.Test;

public class LoggingSessionDelegateTest {

	@Test
	public void setsAndReadsLoggingLevels() {
		CTLogger logger = LoggingManager.getLogger(LoggingSessionDelegate.class);
		// The returned logger is not kept; the call is made only for its effect on LoggingManager
		// before the levels are set.
		LoggingManager.getLogger(LoggerDescriptor.class);
		LoggingSessionDelegate delegate = new LoggingSessionDelegate();

		LoggerDescriptors levels = new LoggerDescriptors();
		levels.add(new LoggerDescriptor(LoggingSessionDelegate.class.getName(), "DEBUG3"));
		levels.add(new LoggerDescriptor(LoggerDescriptor.class.getName(), "NO_SUCH_LEVEL"));
		delegate.setLoggingLevel(levels);

		assertEquals("DEBUG3", delegate.getLoggingLevel(LoggingSessionDelegate.class.getName()));
		// DEBUG3 turns on the DEBUG3 check of the logger but not the finer DEBUG4 one.
		assertTrue(logger.isDebug3On());
		assertFalse(logger.isDebug4On());
		// an unknown level falls back to INFO
		assertEquals("INFO", delegate.getLoggingLevel(LoggerDescriptor.class.getName()));
		// A name that never got a level reads back as LEVEL_NONE rather than a level string.
		assertEquals(LoggerDescriptor.LEVEL_NONE, delegate.getLoggingLevel("no.such.logger"));
	}
}
