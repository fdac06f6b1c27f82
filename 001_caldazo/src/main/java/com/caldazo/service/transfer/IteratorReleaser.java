package com.caldazo.service.transfer;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.rmi.RemoteException;

/**
 * This class is responsible to check if a client is properly using an iterator.
 * It waits on the associated iterator; if it is not notified before the
 * iterator's time-out has elapsed, it calls the release() method.
 */
final class IteratorReleaser extends Thread {

  private static final CTLogger LOGGER = LoggingManager.getLogger(IteratorReleaser.class);
  private final GenericIterator it;

  protected IteratorReleaser(GenericIterator it) {
    super("it-releaser");
    this.it = it;
  }

  /**
   * Wait on the iterator (for which it has been created) to be notified and timeout if necessary.
   */
  public void run() {

    while (!it.isReleased()) {

      // Taken before each wait, so every notify restarts the window.
      long now = System.currentTimeMillis();

      synchronized (it) {
        try {
          // Will be notified by getNext() or by timeout when the client
          // do not call "getNext" until time-out duration has ellapsed.
          it.wait(it.getTimeOut());
        } catch (InterruptedException e) {
          return;
        }
      }

      if (it.isReleased()) {
        return;
      }

      // wait() also returns on notify or spuriously, so release happens only once a whole time-out
      // has passed. With a 30000 ms time-out and a notify at 10000 ms, the loop waits again.
      if (System.currentTimeMillis() >= (now + it.getTimeOut())) {
        if (LOGGER.isDebug1On()) {
          LOGGER.debug1("Forced release: done waiting (" + it.getTimeOut() + "ms)" + " for client to invoke getNext() :" + it);
        }
        try {
          it.release();
        } catch (RemoteException e) {
          LOGGER.error(e);
        }
        return;
      }
    }
  }
}
