package com.syrerio.xtela.availability.module.types.python;

import com.syrerio.xtela.availability.module.ModuleManager;
import com.syrerio.xtela.availability.module.types.ModuleLoader;
import com.syrerio.xtela.availability.module.types.ModuleTypeResource;

import org.python.util.PythonInterpreter;

/**
 * <code>PythonTypeResource</code>
 */
public class PythonTypeResource
	implements ModuleTypeResource
{
	
	/** Member variable 'interpreter' */
	private PythonInterpreter interpreter = new PythonInterpreter();
	
	/** Member variable 'moduleLoader' */
	private PythonModuleLoader moduleLoader;
	
	/** Member variable 'moduleManager' */
	private ModuleManager moduleManager;
	
	/**
	 * Constructor for PythonTypeResource.
	 */
	public PythonTypeResource()
	{
		// The interpreter is created together with the field, before this body runs, so it exists
		// when the loader is built.
		super();
		// One interpreter per resource is shared by every module this loader creates, so Python
		// globals persist between loads.
		moduleLoader = new PythonModuleLoader(interpreter);
	}
	
	/*
	 * @see com.syrerio.xtela.availability.module.types.ModuleTypeResource#getModuleLoader()
	 */
	public ModuleLoader getModuleLoader()
	{
		return moduleLoader;
	}
	
	/*
	 * @see com.syrerio.xtela.availability.module.types.ModuleTypeResource#setModuleManager(com.syrerio.xtela.availability.module.ModuleManager)
	 */
	public void setModuleManager(ModuleManager moduleManager)
	{
		// The manager is stored but not read.
		this.moduleManager = moduleManager;
	}
	
}
