package com.syrerio.xtela.availability.util;

// An encapsulating thread that runs a Monitorable object

class MonitorableThread extends Thread 
{
  /**
   * Wraps a Monitorable run so the monitor can tell normal completion from an abandoned run.
   */
  private Monitorable monitorableObject = null;
  private MonitorThread monitorThread = null;
  /**
   * These flags are not volatile and are read by another thread without the shared lock, so
   * visibility of the updates is not guaranteed.
   */
  private boolean completed = false;
  private boolean running = false;
    
  /**
   *  Construct an encapsulating thread that may need to be terminated
   * 
   * @param monitorableObject an object the run method of which is to be 
   * monitored
   * @param monitorThread a MonitorThread used to invoke the run method of the 
   * specified monitorable object
   */

  MonitorableThread(
    Monitorable monitorableObject, MonitorThread monitorThread)
  {
    this.monitorableObject = monitorableObject;
    this.monitorThread = monitorThread;
    this.completed = false;
    this.running = false;
  }

  /**
   * Task instructions of the encapsulating thread 
   * 
   * @see java.lang.Runnable
   */

  public void run()
  {
    // Get the lock, run the object and notify the monitor thread

    synchronized(monitorThread)  
    {

      // The MonitorThread lock is held for the whole run, so run() should not block on that
      // object.
      running = true;
      try
      {
        monitorableObject.run();

        // Normal completion
        completed = true;
      }
      finally
      {
        // Also when run() throws: the run is over, though not completed
        running = false;

        // Wake the monitor thread
        monitorThread.notify();
      }

    }

    return;
  }


  /**
   * Inquire wheher the encapsulated thread has completetd
   *
   * @return true if the thread has completed and false otherwise
   */
  
  boolean isCompleted()
  {
    return completed;
  }


  /**
   * Inquire whether the encapsulated thread is running 
   *
   * @return true if the thread is running and false otherwise 
   */

  boolean isRunning()
  {
    return running;
  }


  
}
