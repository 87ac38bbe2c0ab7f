package com.syrerio.xtela.availability.module.types.java;

import com.syrerio.xtela.availability.module.ModuleManager;
import com.syrerio.xtela.availability.module.types.ModuleLoader;
import com.syrerio.xtela.availability.module.types.ModuleTypeResource;

/**
 * <code>JavaTypeResource</code>
 */
public class JavaTypeResource
	implements ModuleTypeResource
{
	/** Member variable 'moduleLoader' */
	private JavaModuleLoader moduleLoader = new JavaModuleLoader();
	
	/** Member variable 'moduleManager' */
	private ModuleManager moduleManager;
	
	/**
	 * The same loader instance is always returned.
	 */
	public ModuleLoader getModuleLoader()
	{
		return moduleLoader;
	}
	
	/**
	 * The manager is stored but not read.
	 */
	public void setModuleManager(ModuleManager moduleManager)
	{
		this.moduleManager = moduleManager;
	}
	
}
