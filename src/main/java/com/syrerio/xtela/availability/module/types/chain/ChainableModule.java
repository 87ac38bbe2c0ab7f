package com.syrerio.xtela.availability.module.types.chain;

import com.syrerio.xtela.availability.module.Module;

/**
 * ChainableModule is a marker for Module implementations that are expected to
 * implement chain traits.
 * Modules that can chain should implement this interface.
 */
public interface ChainableModule extends Module {
  /**
   * Sets chaining for this module. The modules are executed in the order of
   * index. Index 0 is executed first.  Each chained Module is processed, and
   * string results are passed to the next before returning.
   */
  void setModuleChain(Module[] childModules);
}
