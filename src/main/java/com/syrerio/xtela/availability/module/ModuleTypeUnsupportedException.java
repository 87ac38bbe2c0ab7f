/*
 * Thrown by ModuleManager when no loaded type resource matches a configuration's type string.
 */
package com.syrerio.xtela.availability.module;

public class ModuleTypeUnsupportedException extends ModuleException {
  public ModuleTypeUnsupportedException() {
    super();
  }

  public ModuleTypeUnsupportedException(String message) {
    super(message);
  }
}
