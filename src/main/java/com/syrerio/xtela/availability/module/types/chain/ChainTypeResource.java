/*
 * Binds the chain builder to ModuleManager. The manager instantiates this resource and calls
 * setModuleManager, which forwards the manager to the builder so the builder can acquire the chain
 * module and its members.
 */
package com.syrerio.xtela.availability.module.types.chain;

import com.syrerio.xtela.availability.module.ModuleManager;
import com.syrerio.xtela.availability.module.types.ModuleLoader;
import com.syrerio.xtela.availability.module.types.ModuleTypeResource;

public class ChainTypeResource implements ModuleTypeResource {
  private ChainModuleBuilder moduleLoader = new ChainModuleBuilder();

  private ModuleManager moduleManager;

  public ModuleLoader getModuleLoader() {
    return moduleLoader;
  }

  public void setModuleManager(ModuleManager moduleManager) {
    this.moduleManager = moduleManager;
    moduleLoader.setModuleManager(this.moduleManager);
  }
}
