package com.syrerio.xtela.availability.module.event;

import java.util.EventListener;

/**
 * Methods in this interface are called back by ModuleEventMulticaster.
 *
 */
public interface ModuleEventListener extends EventListener {
  /**
   * Receives an event sent by a module.
   */
  void receiveModuleEvent(ModuleEvent e);
}
