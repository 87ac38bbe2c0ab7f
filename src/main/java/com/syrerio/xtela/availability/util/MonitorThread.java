package com.syrerio.xtela.availability.util;

/**
 * A thread that monitors another object that is Monitorable.  Such a thread
 * must not have a priority higher than the Monitor object that
 * starts it up.
 */


public class MonitorThread implements Runnable 
{

  /**
   * A Runnable that runs the Monitorable on its own thread and waits up to waitIncrement ms for it
   * to signal completion.
   */
  private Monitorable monitorableObject = null;
  private long waitIncrement = 0;  
  //  Status codes are indexes into STATUS_MESSAGES
  private int status = 1;

  /**
   * The order of this array is fixed: Monitor and getStatus document the indexes 0 through 5.
   */
  public static final String [] STATUS_MESSAGES = 
    { 
      "Ok",
      "The operation is incomplete",
      "Bad args... No monitorable object was set",
      "Bad args... The time interval specified was not positive",
      "The operation timed out before completion",
      "Unanticipated exception"
    };
  

  /**
   * Task that the run method of this object implements
   * 
   * @see java.lang.Runnable
   */

  public void run() 
  {
    if(monitorableObject == null)
    {
       status = 2;
       return;
    }
    if(waitIncrement < 0) 
    {
       status = 3;
       return;
    }

    //  Create an encapsulating thread
    Thread t = new MonitorableThread(monitorableObject, this);
    // The lock is on t, but MonitorableThread locks and notifies this MonitorThread. The wait still
    // ends when the run does, since a thread that ends notifies waiters on itself; else at the
    // timeout.
    synchronized(t)
    {
    
      try
      {
        //  Start monitoring
        t.start();
        //  Wait (here) to finish
        t.wait(waitIncrement);
          
        //  And process the status
        if(((MonitorableThread)t).isCompleted())
        {
          status = 0;
        }
        else
        {
          // On timeout the worker thread is not stopped here; ending it is left to the
          // Monitorable's cleanup.
          monitorableObject.cleanup(t);
      
          status = 4;
       }
      } 
      catch(Exception e)
      {
        // This catches exceptions thrown on this thread, such as an interrupt during wait. An
        // exception thrown inside the Monitorable's run() stays on the worker thread instead, so
        // completed stays false and the result is status 4.
        status = 5;
        monitorableObject.cleanup(t);
      }
    }
  }

  /**
   * Placeholder; currently does nothing
   */
 
  void update () 
  {
  }

  /**
   * Placeholder; currently does nothing
   */

  void reset ()
  {
  }

  /**
   * Specify an object that the run method of which is to be monitored
   * 
   * @param monitorableObject the object to be monitored
   */

  public void setMonitorableObject(Monitorable monitorableObject)
  {
    this.monitorableObject = monitorableObject;
  }


  /**
   * Obtain identification if the Monitorable object that was set 
   * for this thread
   * 
   * @return the Monitorable object associated with this thread
   */

  public Monitorable getMonitorableObject()
  {
    return monitorableObject;
  }


  /**
   * Specify a time interval in milliseconds in which the set operation 
   * must successfully execute
   * 
   * @param waitIncrement the interval of time in which the operation it to
   * execute
   */

  public void setWaitIncrement(long waitIncrement)
  {
    this.waitIncrement = waitIncrement;
  }


  /**
   * Obtain the interval of time in which the operation must be successfully 
   * executed
   * 
   * @return the time in milliseconds
   */

  public long getWaitIncrememnt() 
  {
    return waitIncrement;
  }


  /**
   * Return the status code indicating success or failure of the last 
   * operation.
   *
   * The status code is an index into <tt>STATUS_MESSAGES</tt>:
   * 0 ok, 1 incomplete, 2 no monitorable object, 3 bad time interval,
   * 4 timeout, 5 unanticipated exception.
   * 
   * @return an integer indicating the state of the operation once it has
   * terminated
   */

  public int getStatus()
  {
    return status;
  }

}
