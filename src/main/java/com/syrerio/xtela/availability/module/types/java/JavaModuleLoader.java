/*
 * Creates a Module from a ModuleConfiguration by loading the named Java class, calling its
 * no-argument constructor and handing the new object the same configuration. Any failure to load,
 * construct or cast is rethrown as ModuleInstantiationException, carrying only the original
 * exception's message.
 */
package com.syrerio.xtela.availability.module.types.java;

import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.ModuleInstantiationException;
import com.syrerio.xtela.availability.module.types.ModuleLoader;

public class JavaModuleLoader
	implements ModuleLoader
{
	/** Member variable 'TYPE' */
	public static final String TYPE = "java";
	
	/**
	 * Constructor for JavaModuleLoader.
	 */
	public JavaModuleLoader()
	{
		super();
	}
	
	/**
	 * @see com.syrerio.xtela.availability.module.types.ModuleLoader#getLoaderType()
	 */
	public String getLoaderType()
	{
		return TYPE;
	}
	
	/*
	 * @see com.syrerio.xtela.availability.module.types.ModuleLoader#acquireModule(com.syrerio.xtela.availability.module.ModuleConfiguration)
	 */
	public Module acquireModule(ModuleConfiguration moduleConfiguration)
		throws ModuleInstantiationException
	{
		Module modul = null;
		// get the class name from the configuration.
		String className = moduleConfiguration.getClassName();
		// attempt to instantiate the class.
		try
		{
			// An unknown class name throws ClassNotFoundException here, which the first catch
			// converts.
			Class cls = Class.forName(className);
			// newInstance needs an accessible no-argument constructor; without one it throws
			// InstantiationException or IllegalAccessException.
			Object obj = cls.newInstance();
			// A class that loads but does not implement Module fails here, before setConfiguration
			// runs.
			modul = (Module) obj;
			// apply the configuration to the newly created instance.
			modul.setConfiguration(moduleConfiguration);
		}
		catch (ClassNotFoundException ex)
		{
			throw new ModuleInstantiationException(ex.getMessage());
		}
		catch (InstantiationException ex)
		{
			throw new ModuleInstantiationException(ex.getMessage());
		}
		catch (IllegalAccessException ex)
		{
			throw new ModuleInstantiationException(ex.getMessage());
		}
		catch (ClassCastException ex)
		{
			throw new ModuleInstantiationException(ex.getMessage());
		}
		return modul;
	}
	
}
