package com.syrerio.xtela.availability.module.types;

import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.ModuleInstantiationException;

/**
 * To setup a new module loader, implement this class.  Nicely, the ModuleLoader
 * does not have to worry about persisting the modules.  If you wish to design
 * Cancun so that the modules do not remain in memory unless the configuration
 * file has been parsed, you could build a wrapper module that loads the
 * appropriate Module class and pass all calls through it.  You could maintain a
 * reference count in that wrapper class, which could then determine when the
 * module should be de-instantiated.
 * <p>
 * Each module loader has a special String identifier.  This allows
 * the ModuleLoaders to implement a variety of subclasses.  Since the
 * configuration file also accepts these types, it is possible to specify a
 * module by type AND specify the specific subclassification of the module.
 * Examples include: Proxy, Server.  Or event, Java, C++, XML.  These types
 * are not categorized in a specific way when referenced to the developer.  It
 * remains up to the developer to make sure the documentation is sane.
 * Invalid ModuleLoaders should only be caught by the ModuleManager in the case
 * that the object can not be instantiated.  Otherwise no other checking for
 * compatibility will be performed.
 *
 */
public interface ModuleLoader {
  /**
   * Returns a String that uniquely identifies the loader.  If you desire, you
   * can make a loader more complex and implement multiple supported loader
   * types.  Examples are: java, c, module, c++, or special names for an
   * extension of Cancun.
   */
  String getLoaderType();

  /**
   * This is a generic method that will return a Module implementation.  This
   * is the class that is essentially instantiated by the
   * configuration files.  Any other method calls for accessing a Module will
   * be handled by the module manager, which means essentially the loader is
   * acquired, then the module is acquired from that loader.
   * <p>
   * This method only gives an indicator, not a guaranteed. The actual loader
   * should check to see if the loader type documented in the Configuration
   * settings are properly specified.
   */
  Module acquireModule(ModuleConfiguration moduleConfiguration)
                       throws ModuleInstantiationException;
}
