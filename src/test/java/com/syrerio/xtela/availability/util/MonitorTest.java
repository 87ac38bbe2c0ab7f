/*
 * Checks Monitor.monitor, which runs a Monitorable under a time limit: work that ends in time
 * returns normally, while work that times out or throws raises ThreadTimeoutException and has
 * cleanup called with its thread.
 */
package com.syrerio.xtela.availability.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MonitorTest {
  /** Sleeps for its time; cleanup interrupts the thread it is given. */
  static class Sleeper implements Monitorable {
    private final long millis;
    /**
     * Volatile because the monitored thread writes these and the test thread reads them.
     */
    volatile boolean finished;
    volatile Thread cleanedUp;

    Sleeper(long millis) {
      this.millis = millis;
    }

    public void run() {
      try {
        Thread.sleep(millis);
        finished = true;
      } catch (InterruptedException e) {
        // cleanup ended the run
      }
    }

    public void cleanup(Thread thread) {
      cleanedUp = thread;
      thread.interrupt();
    }
  }

  @Test
  void workThatFinishesInTimeReturns() throws MonitorException {
    Sleeper sleeper = new Sleeper(10);
    Monitor.monitor(sleeper, 30000);
    assertTrue(sleeper.finished);
    assertNull(sleeper.cleanedUp);
  }

  @Test
  void workThatOutlastsTheLimitTimesOutAndIsCleanedUp() {
    Sleeper sleeper = new Sleeper(60000);
    // The 60-second sleep outlasts 200 ms; cleanup's interrupt ends it early so the thread does
    // not linger.
    assertThrows(ThreadTimeoutException.class, () -> Monitor.monitor(sleeper, 200));
    assertTrue(sleeper.cleanedUp != null);
  }

  @Test
  void workThatThrowsIsNotCompletedNorLeftRunning() {
    // The array lets the anonymous class hand back a result; it stays null unless cleanup runs, so
    // the false check also proves cleanup was called.
    Boolean[] running = new Boolean[1];
    Monitorable failing = new Monitorable() {
      public void run() {
        throw new IllegalStateException("failed on purpose");
      }

      public void cleanup(Thread thread) {
        running[0] = ((MonitorableThread) thread).isRunning();
      }
    };
    // A run that throws is reported as a timeout even well inside the limit, and its thread is no
    // longer running at cleanup.
    assertThrows(ThreadTimeoutException.class, () -> Monitor.monitor(failing, 30000));
    assertEquals(false, running[0]);
  }

  @Test
  void noWorkOrANegativeLimitIsRefused() {
    assertThrows(IllegalArgumentException.class, () -> Monitor.monitor(null, 1000));
    assertThrows(IllegalArgumentException.class, () -> Monitor.monitor(new Sleeper(0), -1));
  }
}
