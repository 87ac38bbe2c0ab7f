package com.syrerio.xtela.availability.module;

import com.syrerio.xtela.availability.module.event.ModuleEventBroadcaster;

/**
 * A Module must be able to perform operations on various HTTP components.
 * They are allowed to be string parsers, however they must return the string
 * back with equivalent formatting.
 *
 */
public interface Module extends ModuleEventBroadcaster {
  /** Sets the configuration for this module. */
  void setConfiguration(ModuleConfiguration moduleConfiguration);

  /**
   * Return the current configuration.
   */
  ModuleConfiguration getConfiguration();

  /**
   * A generic method for all modules.  This method allows passing of custom
   * objects without the need to modify the interface specification.  The
   * object or serial must be compatible with the source and destination.
   * <p>
   * In the case where the source and destination are Cancun, the developer
   * may wish to decide on implementing custom objects.  The danger is
   * modification to the Cancun core could cause the Module to function in
   * unexpected or undocumented ways.
   * <p>
   * It is generally good practice to checksum serialized objects.  Using an
   * object serial is not recommended, however it can be implemented.
   *
   * @param   type              A unique string identifier.
   * @param   genericObject	    Any serial compatible with destination.
   */
  Object process(String type, Object genericObject);

  /**
   * Operate on the Request URI value.
   * @param   requestUri        The request URI value to process.
   */
  String processRequestUri(String requestUri);

  /**
   * Operate on the Host value.
   * @param   host              The host value to process.
   */
  String processHost(String host);

  /**
   * Operated on the Protocol.
   * @param   protocol          The protocol value to process.
   */
  String processProtocol(String protocol);

  /**
   * Operated on the Port.
   * @param   port              The port value to process.
   */
  String processPort(String port);

  /**
   * Operate on the entire first line of the request header
   * example: GET / HTTP/1.1
   * @param   requestLine       The request line to process.
   */
  String processRequestLine(String requestLine);

  /**
   * Operate on the response content or response body.
   * @param   responseContent   The response body content to process.
   */
  String processResponseContent(String responseContent);

  /**
   * Operate on the request content or request body.
   * @param   requestContent    The request body content to process.
   */
  String processRequestContent(String requestContent);

  /**
   * Operate on the request headers.
   * @param   requestHeaders    The headers to process.
   */
  HttpHeader[] processRequestHeaders(HttpHeader[] requestHeaders);

  /**
   * Operate on the response headers.
   * @param   responseHeaders   The headers to process.
   */
  HttpHeader[] processResponseHeaders(HttpHeader[] responseHeaders);

}
