package com.syrerio.xtela.availability.module.event;

/**
 * Similar to DebugMessageEvent, except that it carries an exception and a
 * detail message.
 * Receiving parties can choose whether to make use of this message or not.
 *
 */
public class ExceptionEvent extends ModuleEvent {
  public ExceptionEvent(Object source) {
    super(source);
  }

  /**
   * detailMessage defaults to an empty string; exception stays null until setException is called.
   */
  private String detailMessage = "";
  private Exception exception = null;

  /** Sets the message to the specified string.*/
  public void setDetailMessage(String message) {
    detailMessage = message;
  }

  /** Returns the message in an String format.*/
  public String getDetailMessage() {
    return detailMessage;
  }

  /** Sets the exception.*/
  public void setException(Exception exception) {
    this.exception = exception;
  }

  /** Returns the exception.*/
  public Exception getException() {
    return exception;
  }
}
