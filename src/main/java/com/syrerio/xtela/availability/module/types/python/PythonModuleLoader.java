package com.syrerio.xtela.availability.module.types.python;

import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.ModuleInstantiationException;
import com.syrerio.xtela.availability.module.types.ModuleLoader;

import org.python.core.PyException;
import org.python.util.PythonInterpreter;

/**
 * Creates modules by running Python code in a shared interpreter that the caller supplies.
 */
public class PythonModuleLoader
	implements ModuleLoader
{
	/** Member variable 'TYPE' */
	public static final String TYPE = "python";
	
	/**
	 * The interpreter is shared across loads, so instance names from different configurations can
	 * overwrite each other's global variables.
	 */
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
			// Without a module property nothing is executed and null is returned rather than an
			// exception.
			if (moduleConfiguration.containsProperty("module"))
			{
				// The module and class names are joined straight into Python source, so they must
				// be valid Python identifiers.
				interpreter.exec("from " +
					(String) moduleConfiguration.getProperty("module") +
					" import " + moduleConfiguration.getClassName());
				interpreter.exec(moduleConfiguration.getInstanceName() +
					"=" + moduleConfiguration.getClassName() + "()");
				// The instance is read back from the interpreter's globals under the instance name
				// and converted to the Module interface.
				modul = (Module) interpreter.get(
					moduleConfiguration.getInstanceName(),
					(moduleClass == null) ? (moduleClass = classForName(
					"com.syrerio.xtela.availability.module.Module")) : moduleClass);
				modul.setConfiguration(moduleConfiguration);
			}
		}
		catch (PyException ex)
		{
			// Python errors during import, construction or conversion are all reported as
			// instantiation failures.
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
	
	/**
	 * Caches the Module class after the first lookup. The lazy fill is not synchronized, but a
	 * repeated lookup yields the same class.
	 */
	static Class moduleClass;
	
	/**
	 * Method 'classForName'
	 *
	 * @param className
	 * @return Class
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// A missing core interface is a linkage problem, so it is rethrown as an Error instead
			// of a checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
