/*
 * ModuleException subtype that ModuleManager throws when a loader returns null instead of a
 * module.
 */
package com.syrerio.xtela.availability.module;

public class ModuleInstantiationException extends ModuleException {
  public ModuleInstantiationException() {
    super();
  }

  public ModuleInstantiationException(String message) {
    super(message);
  }
}
