/*
 * Maps configuration type strings to module loaders and hands out modules through them. A static
 * block reads the moduletypes resource bundle when the class is first initialized and resolves
 * each value to a Class under its bundle key. Each manager instance then instantiates those
 * classes, keeps the ones that implement ModuleTypeResource, and hands each a reference to itself.
 * acquireModule looks up the resource by the configuration's type and delegates to its loader, so
 * a loader can call back into the same manager to acquire nested modules.
 */
package com.syrerio.xtela.availability.module;

import com.syrerio.xtela.availability.module.types.ModuleTypeResource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ModuleManager {

  //////////////////////////////////////////////////////////////////////////////
  ///  STATIC RESOURCE BUNDLE CODE.
  //////////////////////////////////////////////////////////////////////////////


  public static final String BUNDLE_NAME =
                             "com.syrerio.xtela.availability.module.moduletypes";

  /** Resource bundle for building module adapter loaders. */
  private static ResourceBundle configuration;

  /**
   * Bundle key to implementation Class; keys whose class cannot be found are left out.
   */
  private static Hashtable moduleClassTable = new Hashtable();

  static{
    // If the bundle is missing, the table stays empty and every type is then unsupported.
    try {
      configuration = ResourceBundle.getBundle(BUNDLE_NAME);
      Enumeration keyList = configuration.getKeys();
      while (keyList.hasMoreElements()) {
        try {
          String key = (String)keyList.nextElement();
          Class implClass = Class.forName(configuration.getString(key));
          moduleClassTable.put(key, implClass);
        } catch (ClassCastException exception) {
        } catch (ClassNotFoundException exception) {
        } catch (MissingResourceException exception) {
        }
      }
    } catch (MissingResourceException exception) {
    }
  }

  /**
   * Per-instance resources keyed like moduleClassTable; only instances implementing
   * ModuleTypeResource are stored.
   */
  private Hashtable resourceTable = new Hashtable();

  public ModuleManager() {
    for (Enumeration e = moduleClassTable.keys(); e.hasMoreElements(); ) {
      String key  = (String)e.nextElement();
      try {
        Object o = ((Class)moduleClassTable.get(key)).newInstance();
        if (o instanceof ModuleTypeResource) {
          ModuleTypeResource resource = (ModuleTypeResource)o;
          // Set before storing so the resource's loader can acquire nested modules through this
          // same manager.
          resource.setModuleManager(this);
          resourceTable.put(key, resource);
        }
      } catch (InstantiationException exception) {
      } catch (IllegalAccessException exception) {
      } catch (NoClassDefFoundError exception) {
        //One of moduleClassTable's classes was not found.
      }
    }
  }


  public Module acquireModule(ModuleConfiguration configuration)
                                                    throws ModuleException{
    Module resultModule = null;
    if (resourceTable.containsKey(configuration.getType())) {
      resultModule =
              ((ModuleTypeResource)resourceTable.get(configuration.getType()))
                                    .getModuleLoader().acquireModule(
                                                     configuration);
      // A null from the loader becomes an exception, so callers never receive null.
      if (resultModule == null) {
        throw new ModuleInstantiationException(
                        "Module loader for \"" +
                        configuration.getType() +
                        "\" returned null pointer.");
      }
    } else {
      throw new ModuleTypeUnsupportedException(
                      "Cannot handle module of type: \"" +
                      configuration.getType() + "\"");
    }

    return resultModule;
  }
}
