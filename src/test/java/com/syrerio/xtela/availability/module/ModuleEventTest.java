/*
 * Checks module events: BaseModule fires a debug and an exception event only when its
 * configuration enables them, subscribed listeners receive them in the order they fire, a chain
 * passes a subscription on to its members, and the console listener prints each event. Each test
 * records events through a listener that appends them to a list.
 */
package com.syrerio.xtela.availability.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrerio.xtela.availability.module.event.DebugMessageEvent;
import com.syrerio.xtela.availability.module.event.ExceptionEvent;
import com.syrerio.xtela.availability.module.event.ModuleEvent;
import com.syrerio.xtela.availability.module.event.ModuleEventListener;
import com.syrerio.xtela.availability.module.types.chain.ShortCircuitChainModule;
import com.syrerio.xtela.availability.module.util.ConsoleDumpingModuleEventListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ModuleEventTest {
  /**
   * JUnit makes a new instance for each test, so this list starts empty every time.
   */
  private final List<ModuleEvent> events = new ArrayList<>();
  private final ModuleEventListener recorder = events::add;

  private Module tagModule(String debug, String exception) throws ModuleException {
    ModuleConfiguration configuration =
        new ModuleConfiguration("tagger", TagModule.class.getName(), "java");
    configuration.setProperty("debug", debug);
    configuration.setProperty("exception", exception);
    return new ModuleManager().acquireModule(configuration);
  }

  @Test
  void baseModuleFiresTheEventsItsConfigurationTurnsOn() throws ModuleException {
    // Both properties enable their event, "TRUE" as well as "true", so one process call gives two
    // events: the debug first, then the exception, as TagModule fires them.
    Module module = tagModule("true", "TRUE");
    assertTrue(module.subscribeListener(recorder));
    module.process("call", "v");

    assertEquals(2, events.size());
    DebugMessageEvent debug = assertInstanceOf(DebugMessageEvent.class, events.get(0));
    assertEquals("call", debug.getDebugMessage());
    assertSame(module, debug.getSource());
    ExceptionEvent exception = assertInstanceOf(ExceptionEvent.class, events.get(1));
    assertEquals("detail", exception.getDetailMessage());
    assertEquals("call", exception.getException().getMessage());

    // Unsubscribing reports true only while the listener is subscribed; after it, calls add no
    // events and a second unsubscribe gives false.
    assertTrue(module.unsubscribeListener(recorder));
    module.process("call", "v");
    assertEquals(2, events.size());
    assertFalse(module.unsubscribeListener(recorder));
  }

  @Test
  void eventsStayOffUnlessTheirPropertyIsTrue() throws ModuleException {
    // Neither "yes" nor "false" enables an event, so nothing is recorded.
    Module module = tagModule("yes", "false");
    module.subscribeListener(recorder);
    module.process("call", "v");
    assertEquals(0, events.size());
  }

  @Test
  void chainSubscriptionReachesEveryMember() throws ModuleException {
    ModuleConfiguration configuration = ChainTest.chain(ShortCircuitChainModule.class,
        "-a", null, "-b", null);
    // The members have no debug property of their own and read the chain's, as properties fall
    // through to the parent; with no exception property only the debug event fires, so two members
    // give two events.
    configuration.setProperty("debug", "true");
    Module chain = ChainTest.acquire(configuration);
    assertTrue(chain.subscribeListener(recorder));
    chain.process("call", "v");
    assertEquals(2, events.size());
    assertTrue(chain.unsubscribeListener(recorder));
    chain.process("call", "v");
    assertEquals(2, events.size());
  }

  @Test
  void consoleListenerPrintsWhatItGets() {
    PrintStream console = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush makes each print reach the buffer at once; the finally restores the real console
    // even when the listener throws.
    System.setOut(new PrintStream(printed, true));
    try {
      ConsoleDumpingModuleEventListener listener = new ConsoleDumpingModuleEventListener();
      DebugMessageEvent debug = new DebugMessageEvent("source");
      debug.setDebugMessage("hello");
      listener.receiveModuleEvent(debug);
      ExceptionEvent exception = new ExceptionEvent("source");
      exception.setDetailMessage("detail");
      exception.setException(new IllegalStateException("broken"));
      listener.receiveModuleEvent(exception);
    } finally {
      System.setOut(console);
    }
    String text = printed.toString();
    assertTrue(text.contains("DebugMessageEvent"), text);
    assertTrue(text.contains("Message=hello"), text);
    assertTrue(text.contains("Message=detail"), text);
    assertTrue(text.contains("IllegalStateException: broken"), text);
  }
}
