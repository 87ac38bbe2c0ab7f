package com.syrerio.xtela.availability.module.event;

/**
 * Event carrying a debug message from a module.
 */
public class DebugMessageEvent extends ModuleEvent {
  public DebugMessageEvent(Object source) {
    super(source);
  }

  /**
   * Starts empty rather than null, so getDebugMessage never returns null unless null is set.
   */
  private String debugMessage = "";

  /** Sets the message to the specified string.*/
  public void setDebugMessage(String message) {
    debugMessage = message;
  }

  /** Returns the message in an String format.*/
  public String getDebugMessage() {
    return debugMessage;
  }
}
