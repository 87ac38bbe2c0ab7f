package com.syrerio.xtela.availability.module.types.chain;

import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.ModuleException;
import com.syrerio.xtela.availability.module.ModuleInstantiationException;
import com.syrerio.xtela.availability.module.ModuleManager;
import com.syrerio.xtela.availability.module.types.ModuleLoader;

/**
 * Builds a ChainModule so that it receives the arguments specified in the
 * configuration file.
 * <p>
 * Basically this moduleloader is going to call the module manager to create
 * modules. The first module is the configuration for the ChainModule.  Every
 * other module listed in the child configuration is part of the actual chain.
 * <p>
 * The ChainModule configuration may contain this special property:
 * implType: the module implementation type, "java" when not given
 *
 */
public class ChainModuleBuilder implements ModuleLoader {
  public static final String TYPE = "chain";

  /**
   * Returns a String that uniquely identifies the loader.
   */
  public String getLoaderType() {
    return TYPE;
  }

  /** Manager used to acquire the chain module and its members. */
  private ModuleManager moduleManager;

  public void setModuleManager(ModuleManager moduleManager) {
    this.moduleManager = moduleManager;
  }

  /**
   * This is a generic method that will return a Module implementation.  This
   * is the class that is essentially used by the runtime, when being used by
   * a Chainable parent.
   * <p>
   * A copy of the configuration settings are needed so that the child config
   * can not change values.
   */
  public Module acquireModule(ModuleConfiguration moduleConfiguration)
                                         throws ModuleInstantiationException {
    Module resultModule = null;
    //Create a copy of the configuration file to be used internally in the
    //ChainModule.
    //Make sure to check to see if the instantiation type is specified.
    String implType = null;
    // A missing or non-String implType becomes "java"; this value becomes the type of the inner
    // configuration.
    Object property = moduleConfiguration.getProperty("implType");
    if ((property != null) && (property instanceof String)) {
      implType = (String)property;
    } else {
      implType = "java";
    }
    // The copy has no parent, so inherited properties are dropped, and implType is kept out so it
    // is not carried along as a property.
    ModuleConfiguration internalConfiguration =
                           new ModuleConfiguration(
                                moduleConfiguration.getInstanceName(),
                                moduleConfiguration.getClassName(),
                                implType);
    String[] propertyList = moduleConfiguration.getPropertyKeys();
    for (int i = 0; i < propertyList.length; i++) {
      if (!propertyList[i].equals("implType")) {
        internalConfiguration.setProperty(propertyList[i],
                                          moduleConfiguration.getProperty(
                                                              propertyList[i]));
      }
    }

    try {
      ChainableModule resultChainModule =
                 (ChainableModule)moduleManager.acquireModule(
                                                     internalConfiguration);
      // The chain module keeps the original configuration, not the internal copy used to acquire
      // it.
      resultChainModule.setConfiguration(moduleConfiguration);
      ModuleConfiguration[] chainedConfiguration =
                                         moduleConfiguration.getChildren();
      int length = chainedConfiguration.length;
      Module[] moduleChain = new Module[length];
      // Children are acquired in getChildren order, which sets the run order; one failure stops
      // the whole chain build.
      for (int i = 0; i < length; i++) {
        moduleChain[i] =
                  moduleManager.acquireModule(chainedConfiguration[i]);
      }
      resultChainModule.setModuleChain(moduleChain);
      resultModule = resultChainModule;
    } catch (ModuleInstantiationException exception) {
      throw exception;
    } catch (ModuleException exception) {
      throw new ModuleInstantiationException(exception.getMessage());
    } catch (ClassCastException exception) {
      throw new ModuleInstantiationException(
                           "The module specified for chaining was " +
                           "not of type Chainable!");
    }
    return resultModule;
  }
}
