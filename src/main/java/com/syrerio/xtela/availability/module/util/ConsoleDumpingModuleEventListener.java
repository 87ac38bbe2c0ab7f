/*
 * Prints each module event it receives to standard output: the event's class name and its source's
 * class name, then the debug message, or an exception event's detail message and stack trace; any
 * other event type gets a fixed "Uninterested" line.
 */
package com.syrerio.xtela.availability.module.util;

import com.syrerio.xtela.availability.module.event.DebugMessageEvent;
import com.syrerio.xtela.availability.module.event.ExceptionEvent;
import com.syrerio.xtela.availability.module.event.ModuleEvent;
import com.syrerio.xtela.availability.module.event.ModuleEventListener;

/** 
 * A utility class that dumps all received events to the console (STDOUT).
 * Used for debugging purposes only.
 */

public class ConsoleDumpingModuleEventListener implements ModuleEventListener {

  public void receiveModuleEvent(ModuleEvent event) {

    Object eventSource = event.getSource();
    System.out.println("\nReceived Module Event of type: " + event.getClass().getName());
    System.out.println("From source of type: " + eventSource.getClass().getName());


    if (event instanceof DebugMessageEvent) {
      String message = ((DebugMessageEvent)event).getDebugMessage();
      System.out.println ("Message=" + message);
    }
    else if (event instanceof ExceptionEvent) {
      String message = ((ExceptionEvent)event).getDetailMessage();
      Throwable exception = ((ExceptionEvent)event).getException();
      System.out.println ("Message=" + message);
      // The trace goes to System.out rather than the default System.err, so it stays in order with
      // the lines above.
      exception.printStackTrace(System.out);
    }
    else {
      System.out.println ("Uninterested in event.");
    }

    // Together with the leading "\n" at the start of the dump, this keeps each dump between blank
    // lines.
    System.out.print("\n");
		
  }  //end, receiveModuleEvent()



} //end, class ConsoleDumpingModuleEventListener
