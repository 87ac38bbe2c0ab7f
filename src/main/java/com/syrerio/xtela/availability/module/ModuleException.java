/*
 * Checked base exception for failures in loading or running modules.
 */
package com.syrerio.xtela.availability.module;

public class ModuleException extends Exception {
  public ModuleException() {
    super();
  }

  public ModuleException(String message) {
    super(message);
  }
}
