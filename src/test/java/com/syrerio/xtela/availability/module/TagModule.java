package com.syrerio.xtela.availability.module;

import com.syrerio.xtela.availability.module.util.BaseModule;

/**
 * A test module that appends its "tag" property to every value it is given; with no tag it
 * hands back equal values (a new header array of new headers). process fires a debug and an
 * exception event.
 */
public class TagModule extends BaseModule {
  private String tag() {
    Object tag = getConfiguration().getProperty("tag");
    // A missing tag counts as "", so untagged values come back with the same content.
    return (tag == null) ? "" : (String)tag;
  }

  public Object process(String type, Object value) {
    debug(type);
    // Fires both events on every call; listeners see them only when debug and exception are
    // "true".
    exception(new IllegalStateException(type), "detail");
    return value + tag();
  }

  public String processRequestUri(String value) { return value + tag(); }
  public String processHost(String value) { return value + tag(); }
  public String processProtocol(String value) { return value + tag(); }
  public String processPort(String value) { return value + tag(); }
  public String processRequestLine(String value) { return value + tag(); }
  public String processResponseContent(String value) { return value + tag(); }
  public String processRequestContent(String value) { return value + tag(); }
  public HttpHeader[] processRequestHeaders(HttpHeader[] headers) { return tagged(headers); }
  public HttpHeader[] processResponseHeaders(HttpHeader[] headers) { return tagged(headers); }

  private HttpHeader[] tagged(HttpHeader[] headers) {
    String tag = tag();
    // One extra slot only with a tag: one header and tag "-a" give two.
    HttpHeader[] result = new HttpHeader[headers.length + (tag.isEmpty() ? 0 : 1)];
    for (int i = 0; i < headers.length; i++) {
      // Copies every header, so the result is never the same array or objects; equal content must
      // still count as no change.
      result[i] = new HttpHeader(headers[i].getName(), headers[i].getValue());
    }
    if (!tag.isEmpty()) {
      result[headers.length] = new HttpHeader("X-Tag", tag);
    }
    return result;
  }
}
