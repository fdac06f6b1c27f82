package com.caldazo.service.server;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

/**
 * <code>OMServerThread</code> is the implementation of the
 * Thread that keeps running until it is shut down
 */
public class OMServerThread extends Thread {

  /**
   * The instance of class' logger
   */
  private final static CTLogger logger = LoggingManager.getLogger(OMServerThread.class);

  /**
   * This is just here to ensure the thread name is unique
   */
  private static int instance_counter = 0;
  
  /**
   * Default sleep time in milliseconds
   */
  private static final long SLEEP_TIME = 10000;
  
  /**
   * Whether the Thread will keep running
   */
  protected volatile boolean running = true;

  /**
   * Instantiates a new <code>OMServerThread</code> instance
   */
  public OMServerThread() {
    // The counter starts at 0, so the threads are named om-0, om-1 and so on.
    super("om-" + (instance_counter++));
  }

  /**
   * Schedule another thread to execute this thread's <code>run</code> method
   * @see java.lang.Thread#start()
   */
  public void start() throws IllegalThreadStateException {
    super.start();
  }

 
  /**
   * Runs the <code>OMServerThread</code>.
   * Runs until the running flag is turned off with the shutdown method
   * @see java.lang.Thread#run()
   */
  public void run() {

    // The loop does no work and only keeps the thread alive, waking every 10 seconds to re-check
    // the flag.
    while (running) {
      try {
        sleep(SLEEP_TIME);
      } catch (InterruptedException e) {
        // log the interruption as an error unless we are quitting
        if (running) {
          // An interrupt that arrives while still running is logged and the loop carries on.
          logger.error(61);
        }
      }
    }
    logger.trace(62);
  }
  
  /**
   * Interrupts the thread and turns off the <code>running</code> flag
   */
  public void shutdown() {
    // The flag must be cleared before the interrupt, so the woken sleep sees false and does not
    // log an error.
    running = false;
    interrupt();
  }

}
