package com.syrerio.xtela.availability.module.event;

import java.util.Vector;

/**
 * The ModuleEventMulticaster class implements mechanics of adding ModuleEvent
 * subscribers and allows for proxy modules to send module events to a
 * variety of listeners. Classes that want to receive transmission information
 * from the module must implement ModuleEventListener.
 *
 */
public class ModuleEventMulticaster implements ModuleEventBroadcaster,
                                               ModuleEventListener {
  /**
   * Guarded by synchronizing on itself in every method, so subscribe, unsubscribe and firing do
   * not interleave.
   */
  private Vector listeners = new Vector();

  /**
   * Null listeners are refused; duplicates are allowed and then receive each event once per
   * subscription.
   */
  public boolean subscribeListener(ModuleEventListener listener) {
    boolean success = true;
    synchronized(listeners) {
      if (listener != null) {
        listeners.addElement(listener);
      } else {
        success = false;
      }
    }
    return success;
  }

  public boolean unsubscribeListener(ModuleEventListener listener) {
    boolean isRemoved = false;
    synchronized(listeners) {
      // Removes only the first match by identity, so a listener added twice needs two
      // unsubscribes.
      for (int i = 0; (!isRemoved) && (i < listeners.size()); i++) {
        if (listeners.elementAt(i) == listener) {
          listeners.removeElementAt(i);
          isRemoved = true;
        }
      }
    }
    return isRemoved;
  }

  /**
   * Listeners are called while the lock is held; a listener that subscribes or unsubscribes from
   * another thread waits until firing ends.
   */
  public void receiveModuleEvent(ModuleEvent e) {
    //Fire the event.
    synchronized(listeners) {
      // A copy, so a listener that unsubscribes while receiving makes the next one miss nothing.
      Vector receivers = (Vector)listeners.clone();
      for (int i = 0; i < receivers.size(); i++) {
        ((ModuleEventListener)receivers.elementAt(i)).receiveModuleEvent(e);
      }
    }
  }
}
