package com.syrerio.xtela.availability.module.util;

import com.syrerio.xtela.availability.module.HttpHeader;
import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.event.DebugMessageEvent;
import com.syrerio.xtela.availability.module.event.ExceptionEvent;
import com.syrerio.xtela.availability.module.event.ModuleEventListener;
import com.syrerio.xtela.availability.module.event.ModuleEventMulticaster;

/**
 * BaseModule is a parent class for Modules and provides
 * some methods that retrieve common configuration properties and that allows
 * the ability to publish events
 */

public class BaseModule implements Module{

  // properties
  protected ModuleConfiguration moduleConfiguration;
  /**
   * Created once per module and kept for its lifetime; subscribe and unsubscribe delegate here,
   * and debug and exception fire through it.
   */
  protected ModuleEventMulticaster moduleEventMulticaster;
  /**
   * Both flags start false and setConfiguration only ever sets them to true, so a later
   * configuration without the property does not turn firing back off.
   */
  private boolean fireDebug;  
  private boolean fireException; 

  /** Default ctor. */

  public BaseModule()  {  
    super();

    // Setup our event multicaster
    this.moduleEventMulticaster = new ModuleEventMulticaster();

    // by default, do not turn on Debug firing.  If Module least specifies "debug=true"
    // as a property in config file, it will be turned on.
    this.fireDebug = false;
    
    // by default, do not turn on Exception firing.  If Module least specifies "exception=true"
    // as a property in config file, it will be turned on.
    this.fireException = false;

  }

  /**  
   * @param conf the ModuleConfiguration the Module should use.
   */
  public void setConfiguration(ModuleConfiguration conf) {
    
    // The configuration must be non-null here; the property lookups below dereference it without a
    // check.
    this.moduleConfiguration = conf;

    // Turn on Debug firing if property specified
    Object obj = moduleConfiguration.getProperty("debug");
    // Only a String equal to "true" in any case enables firing; "TRUE" works, while "yes", "1" or
    // a Boolean object leave it off.
    if (obj != null                  &&  
        obj instanceof String        &&  
        ((String)obj).equalsIgnoreCase("true")) 
    {
      this.fireDebug = true;
    }
    
   // Turn on Exception firing if property specified
   obj = moduleConfiguration.getProperty("exception");
   // Same rule as for "debug": only a String equalsIgnoreCase "true" enables exception events.
   if (obj != null                  &&  
       obj instanceof String        &&  
       ((String)obj).equalsIgnoreCase("true")) 
   {
     this.fireException = true;
   }

  } //end, setConfiguration()

  /** 
   * @return the ModuleConfiguration for the Module. 
   */
  public ModuleConfiguration getConfiguration() {
    return this.moduleConfiguration;
  }

  /**
   * The generic pass-through process method.
   */

  public Object process(String protocol, Object source) {
    // Pass-through default: subclasses override only the hooks they need, and every other hook
    // returns its input unchanged, null included.
    return source;
  }

  
  /**
   * The process method that processes the URI.
   *
   */
  public String processRequestUri (String data) {
    return data;
  }
  
  
  /**
   * The process method that processes the Host.
   *
   */
  public String processHost (String data) {
    return data;
  }


  /**
   * The process method that processes the Protocol.
   *
   */
  public String processProtocol (String data) {
    return data;
  }


  /**
   * The process method that processes the Port.
   *
   */
  public String processPort (String data) {
    return data;
  }

  /**
   * The process method that processes the RequestLine.
   *
   */
  public String processRequestLine (String data) {
    return data;
  }

  /**
   * The process method that processes the ResponseContent.
   *
   */
  public String processResponseContent (String data) {
    return data;
  }


  /**
   * The process method that processes the RequestContent.
   *
   */
  public String processRequestContent (String data) {
    return data;
  }


  /**
   * The process method that processes the RequestHeaders.
   *
   */
  public HttpHeader[] processRequestHeaders (HttpHeader[] header) {
    return header;
  }

  /**
   * The process method that processes the ResponseHeaders.
   *
   */
  public HttpHeader[] processResponseHeaders (HttpHeader[] header) {
    return header;
  }

  /** 
   * Add the specified ModuleEventListener to a list of listeners to which this Module
   * fires events.
   *
   * @param listener the Listener to add.
   * @see ModuleEvent
   */
  public final boolean subscribeListener(ModuleEventListener listener) {
    return this.moduleEventMulticaster.subscribeListener(listener);
  }

  /** 
   * Deletes the specified ModuleEventListener from a list of listeners to which this 
   * Module fires events.
   *
   * @param listener the Listener to delete.
   * @see ModuleEvent
   */
  public final boolean unsubscribeListener(ModuleEventListener listener) {
    return this.moduleEventMulticaster.unsubscribeListener(listener);
  }

  /**
   * Construct and fire a DebugMessageEvent denoting the specified debug message.
   * If "debug" configuration property is not equal to true the message
   * will not be issued (thereby providing control over debug messages on
   * a per-module basis).
   *
   * @param message the debug message.
   *
   * @see DebugMessageEvent
   * @see #exception
   */ 
  protected final void debug(String message) {

    // When the flag is off no event object is built at all, so disabled debug calls cost only this
    // test.
    if (this.fireDebug) {
      DebugMessageEvent mEvent = new DebugMessageEvent(this);
      mEvent.setDebugMessage(message);
      this.moduleEventMulticaster.receiveModuleEvent(mEvent);
    }
  }

  /**
   * Construct and fire an ExceptionEvent denoting the specified exception.
   * If "exception" configuration property is not equal to true the 
   * exception event will not be issued (thereby providing control over 
   * exception events on a per-module basis).
   *
   * @param exception the Java Exception
   * @param detailMessage optional additional detail messages for the exception
   *
   * @see ExceptionEvent
   * @see #debug
   */
  protected final void exception(Exception exception, String detailMessage) {

    // The exception and detail message are passed as given; a null detailMessage is not replaced.
    if (this.fireException) {
      ExceptionEvent mEvent = new ExceptionEvent(this);
      mEvent.setException(exception);
      mEvent.setDetailMessage(detailMessage); 
      this.moduleEventMulticaster.receiveModuleEvent(mEvent);
    }
  }


}
