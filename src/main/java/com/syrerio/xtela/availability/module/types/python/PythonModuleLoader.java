/*
 * Builds a Module by running Python statements in the PythonInterpreter passed to the constructor,
 * so all modules this loader acquires share that interpreter's namespace. It imports the
 * configured class, binds a new instance to the configured instance name, then fetches that
 * binding as a Module and configures it.
 */
package com.syrerio.xtela.availability.module.types.python;

import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.ModuleInstantiationException;
import com.syrerio.xtela.availability.module.types.ModuleLoader;

import org.python.core.PyException;
import org.python.util.PythonInterpreter;

public class PythonModuleLoader
	implements ModuleLoader
{
	/** Member variable 'TYPE' */
	public static final String TYPE = "python";
	
	private PythonInterpreter interpreter;
	
	/**
	 * Constructor for PythonModuleLoader.
	 */
	public PythonModuleLoader(PythonInterpreter interpreter)
	{
		this.interpreter = interpreter;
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
		try
		{
			// Without a "module" property nothing runs, and null is returned rather than an
			// exception.
			if (moduleConfiguration.containsProperty("module"))
			{
				// For module "filters", class "Rewrite" and instance name "r1", the two statements
				// are "from filters import Rewrite" and "r1=Rewrite()"; reusing an instance name
				// rebinds the earlier one.
				interpreter.exec("from " +
					moduleConfiguration.getProperty("module") +
					" import " + moduleConfiguration.getClassName());
				interpreter.exec(moduleConfiguration.getInstanceName() +
					"=" + moduleConfiguration.getClassName() + "()");
				modul = interpreter.get(
					moduleConfiguration.getInstanceName(), Module.class);
				modul.setConfiguration(moduleConfiguration);
			}
		}
		catch (PyException ex)
		{
			throw new ModuleInstantiationException("Python Exception: " +
				ex.getMessage());
		}
		catch (ClassCastException ex)
		{
			throw new ModuleInstantiationException(
				"Could not coerce reference to Module.");
		}
		return modul;
	}
}
