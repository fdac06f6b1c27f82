package com.caldazo.provision.core.util;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.text.SimpleDateFormat;

/**
 * The date formatter.
 *
 */
public class DateFormatHelper {

  /**
   * Fetch configuration from this cluster.
   */
  private static final String ROOT = "service/common";

  /**
   * Fetch configuration from this location in the cluster.
   */
  private static final String DEFAULT = "provision";

  /**
   * Configuration property name.
   */
  private static final String DATE_FORMAT =
    "com.caldazo.provision.response.date.format";

  /**
   * Default date format pattern.
   */
  private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

  /**
   * SimpleDateFormat is not thread-safe, which is why both accessors are synchronized on the
   * class.
   */
  private static SimpleDateFormat dateFormatter = null;

  static {
    String format = null;
    try {
      ConfigurationManager cm = ConfigurationManagerFactory.getInstance();
      URLPropertiesConfiguration cfg =
        (URLPropertiesConfiguration)cm.lookup(ROOT, DEFAULT);
      // The cast and the lookup sit inside the catch-all, so any failure, including a wrong
      // configuration type, falls back to the default.
      format = cfg.getProperty(DATE_FORMAT, DEFAULT_DATE_FORMAT);
    } catch(Exception e) {
      CTLogger log = LoggingManager.getLogger(DateFormatHelper.class);
      if (log.isDebug1On()) {
        log.debug1("Problem initialising DateFormatHelper. Using default format "+DEFAULT_DATE_FORMAT, e);
      }
      // Problem initializing the date formatter - just use the
      // default.
      format = DEFAULT_DATE_FORMAT;
    }

    // A configured blank pattern also falls back to the default.
    if(format == null || format.trim().length() == 0) {
      format = DEFAULT_DATE_FORMAT;
    }

    // This is outside the try. An invalid pattern throws IllegalArgumentException, which fails
    // class initialisation.
    dateFormatter = new SimpleDateFormat(format);
  }

  /**
   * Formats a date.
   * @param o The date to format.
   * @return The formatted date.
   */
  public static synchronized String format(final Object o) {
    // DateFormat.format accepts a Date or a Number of milliseconds. Any other type throws
    // IllegalArgumentException.
    return dateFormatter.format(o);
  }

  /**
   * Returns the pattern in use.
   *
   * @return the date format pattern
   */
  public static synchronized String getDateFormatPattern() {
    return dateFormatter.toPattern();
  }
}
