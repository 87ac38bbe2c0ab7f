package com.syrerio.xtela.availability.module.event;

/**
 * Types that broadcast their messages to event listeners. Listeners can
 * subscribe to and unsubscribe from this object.
 *
 */
public interface ModuleEventBroadcaster {
  /**
   * Adds a listener. Returns whether it was added.
   */
  boolean subscribeListener(ModuleEventListener listener);

  /**
   * Removes a listener. Returns whether it was removed.
   */
  boolean unsubscribeListener(ModuleEventListener listener);
}
