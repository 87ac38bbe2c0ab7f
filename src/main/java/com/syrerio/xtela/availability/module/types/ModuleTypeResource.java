/*
 * Pairs a module loader with the manager it needs; ModuleManager injects itself before storing the
 * resource.
 */
package com.syrerio.xtela.availability.module.types;

import com.syrerio.xtela.availability.module.ModuleManager;

/**
 * Convenience interface for retrieving types.
 *
 */
public interface ModuleTypeResource {
  ModuleLoader getModuleLoader();
  void setModuleManager(ModuleManager moduleManager);
}
