package com.syrerio.xtela.availability.module;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Simple implementation that holds configuration settings for a module.
 * Properties not set here are looked up in the parent configuration.
 *
 */
public class ModuleConfiguration {
  private Hashtable config = new Hashtable();

  private String instanceName,
                 className,
                 type;

  private ModuleConfiguration parentConfig = null;
  private Vector children =  new Vector();

  /**
   * Creates a new instance of ModuleConfiguration specifying a parent. This is
   * used for building a chain.
   *
   * @param instanceName nickname of proxy module.
   */
  public ModuleConfiguration(ModuleConfiguration parent,
                             String instanceName,
                             String className,
                             String type) {
    // Registers this configuration with the parent so the parent's getChildren lists it; a null
    // parent throws NullPointerException here.
    this(instanceName, className, type);
    parentConfig = parent;
    parentConfig.addChildConfiguration(this);
  }

  /**
   * Creates a new instance of ModuleConfiguration.
   *
   * @param instanceName nickname of proxy module.
   */
  public ModuleConfiguration(String instanceName,
                             String className,
                             String type) {
    this.instanceName = instanceName;
    this.className = className;
    this.type = type;
  }

  /**
   * Local values win; a missing key falls through the parent chain, and null comes back when no
   * ancestor has it.
   */
  public Object getProperty(String key) {
    Object value = null;
    if (config.containsKey(key)) {
      value = config.get(key);
    } else if (parentConfig != null) {
      value = parentConfig.getProperty(key);
    }
    return value;
  }

  public void setProperty(String key, Object value) {
    config.put(key, value);
  }

  /**
   * Checks the parent chain like getProperty, so a key stored only in an ancestor still counts as
   * present.
   */
  public boolean containsProperty(String key) {
    boolean found = false;
    if (config.containsKey(key)) {
      found = true;
    } else if (parentConfig != null) {
      found = parentConfig.containsProperty(key);
    }
    return found;
  }

  /**
   * Returns only this level's keys, not inherited ones; callers that copy keys miss parent-only
   * properties.
   */
  public synchronized String[] getPropertyKeys() {
    Enumeration keyList = config.keys();
    String[] keys = new String[config.size()];
    int count = 0;
    for (; keyList.hasMoreElements(); ) {
      keys[count] = (String)keyList.nextElement();
      count++;
    }
    return keys;
  }

  public String getInstanceName() {
    return instanceName;
  }

  public String getClassName() {
    return className;
  }

  public String getType() {
    return type;
  }

  /**
   * Children keep insertion order, which becomes the chain order in ChainModuleBuilder.
   */
  public void addChildConfiguration(ModuleConfiguration child) {
    children.addElement(child);
  }

  /**
   * Returns a new array, so callers may change it without touching the child list.
   */
  public synchronized ModuleConfiguration[] getChildren() {
    ModuleConfiguration[] childArray = new ModuleConfiguration[children.size()];
    for (int i = 0; i < children.size(); i++) {
      childArray[i] = (ModuleConfiguration)children.elementAt(i);
    }
    return childArray;
  }
}
