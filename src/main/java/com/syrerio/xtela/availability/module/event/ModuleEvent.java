package com.syrerio.xtela.availability.module.event;

import java.util.EventObject;

/**
 * Base class for events that modules pass to their event listeners.
 *
 */
public class ModuleEvent extends EventObject {
  /**
   * The source is passed to EventObject, which rejects a null source.
   */
  public ModuleEvent(Object source) {
    super(source);
  }
}
