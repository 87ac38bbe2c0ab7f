package com.syrerio.xtela.availability.module.types.chain;

import com.syrerio.xtela.availability.module.HttpHeader;
import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.event.DebugMessageEvent;
import com.syrerio.xtela.availability.module.event.ExceptionEvent;
import com.syrerio.xtela.availability.module.event.ModuleEventListener;
import com.syrerio.xtela.availability.module.event.ModuleEventMulticaster;

/**
 * Runs a string of internal or external modules.  Each call is passed through
 * every module of the chain in order, the result of one module being the
 * input of the next.
 *
 */
public class ChainModule implements ChainableModule {
  private ModuleConfiguration moduleConfiguration;

  /**
   * Must be set with setModuleChain before any process or subscribe call, otherwise those calls
   * throw NullPointerException.
   */
  private Module[] moduleChain;

  /**
   * Holds only this module's own listeners; members of the chain keep their own lists.
   */
  protected ModuleEventMulticaster moduleEventMulticaster =
                                      new ModuleEventMulticaster();

  /** True when debug messages are sent. */
  private boolean fireDebug = false;

  /** True when exception messages are sent. */
  private boolean fireException = false;


  public ChainModule() {
  }

  /**
   * A generic method for all modules.  This method allows passing of custom
   * objects without the need to modify the interface specification.  The
   * object or serial must be compatible with the source and destination.
   * <p>
   * In the case where there module is a stub, the developer may wish to decide
   * on implementing custom objects.  The danger is modification to the Cancun
   * core could cause modules not to fully perform unexpected tasks.
   * <p>
   * It is generally good practice to checksum serialized objects.  Using an
   * object serial is not recommended, however it can be implemented.
   */
  public Object process(String type, Object genericObject) {
    // With an empty chain the input is returned unchanged.
    Object result = genericObject;
    for (int i = 0; i < moduleChain.length; i++) {
      // Each member gets the previous member's output, so the order of the chain changes the
      // result.
      result = moduleChain[i].process(type, result);
    }
    return result;
  }
  public String processRequestUri(String requestUri) {
    String result = requestUri;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processRequestUri(result);
    }
    return result;
  }

  public String processHost(String host) {
    String result = host;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processHost(result);
    }
    return result;
  }

  public String processProtocol(String protocol) {
    String result = protocol;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processProtocol(result);
    }
    return result;
  }

  public String processPort(String port) {
    String result = port;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processPort(result);
    }
    return result;
  }

  public String processRequestLine(String requestLine) {
    String result = requestLine;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processRequestLine(result);
    }
    return result;
  }

  public String processResponseContent(String responseContent) {
    String result = responseContent;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processResponseContent(result);
    }
    return result;
  }

  public String processRequestContent(String requestContent) {
    String result = requestContent;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processRequestContent(result);
    }
    return result;
  }

  public HttpHeader[] processRequestHeaders(HttpHeader[] requestHeaders) {
    HttpHeader[] result = requestHeaders;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processRequestHeaders(result);
    }
    return result;
  }

  public HttpHeader[] processResponseHeaders(HttpHeader[] responseHeaders) {
    HttpHeader[] result = responseHeaders;
    for (int i = 0; i < moduleChain.length; i++) {
      result = moduleChain[i].processResponseHeaders(result);
    }
    return result;
  }

  //Interface methods

  /** Sets the configuration for this module. */
  public void setConfiguration(ModuleConfiguration moduleConfiguration) {
    this.moduleConfiguration = moduleConfiguration;
  }

  public ModuleConfiguration getConfiguration() {
    return moduleConfiguration;
  }

  /**
   * The array is stored as given, so later changes to it alter the chain.
   */
  public void setModuleChain(Module[] moduleChain) {
    this.moduleChain = moduleChain;
  }

  /**
   * Adds an ModuleEventListener.
   * The listener will receive all the events for this module and all children.
   */
  public final boolean subscribeListener(ModuleEventListener listener) {
    // Returns false if any single subscription fails, but the listener is still added wherever it
    // succeeded.
    boolean success = true;
    if (!moduleEventMulticaster.subscribeListener(listener)) {
      success = false;
    }
    for (int i = 0; i < moduleChain.length; i++) {
      if (!moduleChain[i].subscribeListener(listener)) {
        success = false;
      }
    }
    return success;
  }

  /**
   * Removes an ModuleEventListener.
   * The listener will no longer receive events from this module and all
   * children.
   */
  public final boolean unsubscribeListener(ModuleEventListener listener) {
    // A false result can mean that only some of the chain members lacked the listener.
    boolean success = true;
    if (!moduleEventMulticaster.unsubscribeListener(listener)) {
      success = false;
    }
    for (int i = 0; i < moduleChain.length; i++) {
      if (!moduleChain[i].unsubscribeListener(listener)) {
        success = false;
      }
    }
    return success;
  }

  /**
   * Sends a debug message to the ModuleEventMulticaster.
   */
  protected final void debug(String message) {
    // fireDebug is never set to true here, so this sends nothing unless a subclass changes it.
    if (fireDebug) {
      DebugMessageEvent event = new DebugMessageEvent(this);
      event.setDebugMessage(message);
      moduleEventMulticaster.receiveModuleEvent(event);
    }
  }

  /**
   * Sends an exception to the ModuleEventMulticaster.
   */
  protected final void exception(Exception exception, String detailMessage) {
    // Like debug, this does nothing while fireException stays false.
    if (fireException) {
      ExceptionEvent event = new ExceptionEvent(this);
      event.setException(exception);
      event.setDetailMessage(detailMessage);
      moduleEventMulticaster.receiveModuleEvent(event);
    }
  }
}
