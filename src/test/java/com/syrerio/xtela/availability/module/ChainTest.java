/*
 * Checks how chain modules built by ModuleManager pass each call through their member modules: a
 * plain chain runs every member in order, and a short circuit chain stops after a member whose
 * shortCircuit condition holds. Every member is a TagModule, which appends its tag to strings and
 * adds an X-Tag header to header arrays, so a result shows which members ran and in what order.
 * The chain and acquire helpers are shared with ModuleEventTest.
 */
package com.syrerio.xtela.availability.module;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.syrerio.xtela.availability.module.types.chain.ChainModule;
import com.syrerio.xtela.availability.module.types.chain.ShortCircuitChainModule;
import org.junit.jupiter.api.Test;

class ChainTest {
  private static final HttpHeader[] HEADERS = {new HttpHeader("Host", "h")};

  /** Builds a chain of the given class whose members carry the tags and shortCircuit values. */
  static ModuleConfiguration chain(Class chainClass, String... tagsAndConditions) {
    ModuleConfiguration chain = new ModuleConfiguration("chain", chainClass.getName(), "chain");
    // The arguments come in pairs of tag and condition, so an odd count fails on index i + 1;
    // members are named member0, member2 and so on, and each joins the chain as a child through
    // its constructor.
    for (int i = 0; i < tagsAndConditions.length; i += 2) {
      ModuleConfiguration member = new ModuleConfiguration(chain, "member" + i,
          TagModule.class.getName(), "java");
      // A null leaves the property unset, so the member falls back to the chain configuration,
      // which these tests give neither property.
      if (tagsAndConditions[i] != null) {
        member.setProperty("tag", tagsAndConditions[i]);
      }
      if (tagsAndConditions[i + 1] != null) {
        member.setProperty("shortCircuit", tagsAndConditions[i + 1]);
      }
    }
    return chain;
  }

  static Module acquire(ModuleConfiguration configuration) throws ModuleException {
    return new ModuleManager().acquireModule(configuration);
  }

  @Test
  void chainPipesEveryCallThroughItsMembersInOrder() throws ModuleException {
    ModuleConfiguration configuration = chain(ChainModule.class, "-a", null, "-b", null);
    Module chain = acquire(configuration);
    assertEquals(ChainModule.class, chain.getClass());
    assertSame(configuration, chain.getConfiguration());

    // Each member appends its tag in turn: "v" becomes "v-a" and then "v-a-b".
    assertEquals("v-a-b", chain.process("type", "v"));
    assertEquals("v-a-b", chain.processRequestUri("v"));
    assertEquals("v-a-b", chain.processHost("v"));
    assertEquals("v-a-b", chain.processProtocol("v"));
    assertEquals("v-a-b", chain.processPort("v"));
    assertEquals("v-a-b", chain.processRequestLine("v"));
    assertEquals("v-a-b", chain.processResponseContent("v"));
    assertEquals("v-a-b", chain.processRequestContent("v"));
    // Members return new header objects, so the comparison relies on HttpHeader equality by name
    // and value.
    HttpHeader[] expected = {HEADERS[0], new HttpHeader("X-Tag", "-a"),
        new HttpHeader("X-Tag", "-b")};
    assertArrayEquals(expected, chain.processRequestHeaders(HEADERS));
    assertArrayEquals(expected, chain.processResponseHeaders(HEADERS));
  }

  @Test
  void shortCircuitStopsAfterAMemberWhoseConditionHolds() throws ModuleException {
    // "never" lets the call go on after "-a"; the second member changes the value, so "onChange"
    // holds and "-c" never runs, and 1 header plus two tags gives 3.
    Module onChange = acquire(chain(ShortCircuitChainModule.class,
        "-a", "never", "-b", "onChange", "-c", null));
    assertEquals("v-a-b", onChange.processRequestLine("v"));
    assertEquals("v-a-b", onChange.process("type", "v"));
    assertEquals(3, onChange.processRequestHeaders(HEADERS).length);

    Module onNoChange = acquire(chain(ShortCircuitChainModule.class,
        "-a", "onNoChange", null, "onNoChange", "-c", null));
    assertEquals("v-a", onNoChange.processHost("v"));
    // The untagged member hands back a new array of equal headers: that is no change.
    assertEquals(2, onNoChange.processResponseHeaders(HEADERS).length);
  }

  @Test
  void shortCircuitGoesOnWhileNoConditionHolds() throws ModuleException {
    // No condition holds: the untagged first makes no change, "-b" makes one, and the unrecognised
    // "unknown" does not stop "-c", so all four run and 1 header plus three tags gives 4.
    Module chain = acquire(chain(ShortCircuitChainModule.class,
        null, "onChange", "-b", "onNoChange", "-c", "unknown", "-d", null));
    assertEquals("v-b-c-d", chain.processRequestContent("v"));
    assertEquals(4, chain.processRequestHeaders(HEADERS).length);
    assertEquals("v-b-c-d", chain.process("type", "v"));
  }

  @Test
  void implTypeNamesHowTheChainModuleItselfIsLoaded() throws ModuleException {
    ModuleConfiguration configuration =
        new ModuleConfiguration("chain", "PythonChain", "chain");
    new ModuleConfiguration(configuration, "member", TagModule.class.getName(), "java")
        .setProperty("tag", "-a");
    // implType makes the manager load the chain itself as a Python class from the test_modules
    // module, while its member stays a Java module.
    configuration.setProperty("implType", "python");
    configuration.setProperty("module", "test_modules");
    Module chain = acquire(configuration);
    assertEquals("v-a", chain.processRequestUri("v"));
  }
}
