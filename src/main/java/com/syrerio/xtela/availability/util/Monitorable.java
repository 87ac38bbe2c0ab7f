package com.syrerio.xtela.availability.util;

/**
 * Objects run under Monitor with a timeout; cleanup is called when the run does not complete.
 */
public interface Monitorable extends Runnable 
{
  /**
   * Perform a cleanup operation on the specified thread that this 
   * monitorable object uses and that is to be terminated
   * 
   * @param thread the thread to be terminated
   */

  void cleanup (Thread thread);

}
