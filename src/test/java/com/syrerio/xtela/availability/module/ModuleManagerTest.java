/*
 * Checks how ModuleManager turns a ModuleConfiguration into a module: by Java class, by Python
 * class from a named Python module, or refused with an exception; and how configuration properties
 * are looked up through the parent chain.
 */
package com.syrerio.xtela.availability.module;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrerio.xtela.availability.module.util.BaseModule;
import org.junit.jupiter.api.Test;

class ModuleManagerTest {
  private final ModuleManager manager = new ModuleManager();

  @Test
  void javaModuleIsAnInstanceOfItsClassWithItsConfiguration() throws ModuleException {
    ModuleConfiguration configuration =
        new ModuleConfiguration("tagger", TagModule.class.getName(), "java");
    Module module = manager.acquireModule(configuration);
    assertEquals(TagModule.class, module.getClass());
    assertSame(configuration, module.getConfiguration());
  }

  @Test
  void pythonModuleIsImportedFromItsPythonModule() throws ModuleException {
    // A python module names a class in the Python module given by the "module" property; the Shout
    // class of test_modules upper-cases the request line.
    ModuleConfiguration configuration = new ModuleConfiguration("shout", "Shout", "python");
    configuration.setProperty("module", "test_modules");
    Module module = manager.acquireModule(configuration);
    assertEquals("GET / HTTP/1.0", module.processRequestLine("get / http/1.0"));
    assertSame(configuration, module.getConfiguration());
  }

  @Test
  void modulesThatCannotBeMadeAreRefused() {
    // An unknown module type is refused with its own exception type, apart from the instantiation
    // failures below.
    assertThrows(ModuleTypeUnsupportedException.class, () -> manager.acquireModule(
        new ModuleConfiguration("x", TagModule.class.getName(), "cobol")));
    // A class that does not exist and a class that is not a module both fail to instantiate.
    for (String className : new String[] {"no.such.Module", "java.lang.String"}) {
      assertThrows(ModuleInstantiationException.class,
          () -> manager.acquireModule(new ModuleConfiguration("x", className, "java")));
    }
    // A class that is not a chain cannot be built as a chain module.
    assertThrows(ModuleInstantiationException.class, () -> manager.acquireModule(
        new ModuleConfiguration("x", BaseModule.class.getName(), "chain")));
    ModuleConfiguration notAModule = new ModuleConfiguration("x", "NotAModule", "python");
    notAModule.setProperty("module", "test_modules");
    assertThrows(ModuleInstantiationException.class, () -> manager.acquireModule(notAModule));
    // Without the "module" property there is no Python module to take the class from.
    ModuleConfiguration noPythonModule = new ModuleConfiguration("x", "Shout", "python");
    assertThrows(ModuleInstantiationException.class,
        () -> manager.acquireModule(noPythonModule));
  }

  @Test
  void propertiesFallThroughTheParentChainButKeysAreLocal() {
    // The tree is root, then middle, then the two leaves; only root and first hold properties.
    ModuleConfiguration root = new ModuleConfiguration("root", "C", "chain");
    ModuleConfiguration middle = new ModuleConfiguration(root, "middle", "C", "chain");
    ModuleConfiguration first = new ModuleConfiguration(middle, "first", "C", "java");
    ModuleConfiguration second = new ModuleConfiguration(middle, "second", "C", "java");
    root.setProperty("inherited", "root");
    root.setProperty("shadowed", "root");
    first.setProperty("shadowed", "first");

    // Lookup falls back from first to middle to root, and containsProperty sees inherited keys
    // too; a value set on first hides the root's only for first.
    assertEquals("root", first.getProperty("inherited"));
    assertTrue(first.containsProperty("inherited"));
    assertEquals("first", first.getProperty("shadowed"));
    assertEquals("root", second.getProperty("shadowed"));
    assertNull(first.getProperty("missing"));
    assertFalse(first.containsProperty("missing"));
    // getPropertyKeys lists only keys set locally, and getChildren lists children in the order
    // they were created under this parent.
    assertArrayEquals(new String[] {"shadowed"}, first.getPropertyKeys());
    assertArrayEquals(new ModuleConfiguration[] {first, second}, middle.getChildren());
  }
}
