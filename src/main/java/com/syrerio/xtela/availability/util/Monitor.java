package com.syrerio.xtela.availability.util;

/**
 * Runs a Monitorable under a time limit and turns the resulting status into an exception.
 */
public class Monitor 
{

  /**
   * Monitor the run method of a Monitorable object.  If the run method 
   * completes before maxWait milliseconds have expired, then this method 
   * returns normally and the caller knows the execution was conducted 
   * to completion; otherwise, this method throws a ThreadTimeoutException.
   * A Monitorable's execution is considered complete here only if it runs
   * to completion; if its run method throws an exception, the monitored
   * execution is reported as timed out.
   *
   * @param monitorable an object the run method of which is to be monitored
   * @param maxWait the maximum time to waiti in the monitor
   * @throws MonitorException on any error
   * @throws IllegalArgumentException if arguments are out of bounds
   */

  public static void monitor(Monitorable monitorable, long maxWait)
          throws MonitorException, IllegalArgumentException
  {
    //  Get a MonitorThread
    MonitorThread mo = Monitor.getMonitorThread(monitorable, maxWait);

    //  Create an encapsulating thread
    Thread mst = new Thread(mo);

    // Run the monitor at the highest priority
    mst.setPriority(Thread.MAX_PRIORITY);

    // The caller's thread blocks here until the monitor thread finishes, which is bounded roughly
    // by maxWait plus the time to start up.
    try
    {
      //  Start monitoring
      mst.start();
      //  Wait (here) to finish
      mst.join();
    }
    catch(InterruptedException ie)
    {
      throw new MonitorException(
        "Monitoring process interrupted: " + ie.getMessage());
    }

    //  Check its status (indexes into MonitorThread.STATUS_MESSAGES)
    if( mo.getStatus() != 0 )
    {
      //  2: no monitorable object, 3: negative time interval
      if(
        mo.getStatus() == 2 || 
        mo.getStatus() == 3 )
      {
       // Status 2 means no object was set, and 3 means a negative maxWait. Zero is not rejected:
       // Object.wait(0) waits with no limit.
       throw 
        new IllegalArgumentException( 
          MonitorThread.STATUS_MESSAGES[mo.getStatus()] );
      }
      else 
        //  4: timed out
        if( mo.getStatus() == 4 )
        {
          // ThreadTimeoutException extends MonitorException, so callers catching MonitorException
          // also catch timeouts.
          throw 
            new ThreadTimeoutException(
                MonitorThread.STATUS_MESSAGES[mo.getStatus()] );
        }
        else
        {
      	// Status 5: an exception on the monitor thread, such as an interrupt while it waits.
      	throw 
      		new MonitorException(
      			MonitorThread.STATUS_MESSAGES[mo.getStatus()] );
      	}
    }
  
  }


  /**
   * Obtain, but don't start, a MonitorThread with a Monitorable object 
   * to be monitored and an interval of time
   *
   * @param monitorable an object the run method of which is to be monitored
   * @param maxWait the maximum time to wait in the monitor
   * @return mt the configured MonitorThread
   */

  public static MonitorThread getMonitorThread(
    Monitorable monitorable, long maxWait) 
  {
    // The returned thread is not started; monitor() wraps it in a Thread.
    MonitorThread mt = new MonitorThread();
    mt.setMonitorableObject(monitorable);
    mt.setWaitIncrement(maxWait);

    return mt;
  
  }


}
