/*
 * A MonitorException that Monitor.monitor throws when the monitored run doesn't complete in time.
 */
package com.syrerio.xtela.availability.util;

public class ThreadTimeoutException extends MonitorException 
{
  public ThreadTimeoutException() 
  {
    super();
  }

  public ThreadTimeoutException(String message) 
  {
    super( message );
  }
}
