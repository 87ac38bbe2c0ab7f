package com.syrerio.xtela.core.util;

import java.util.Base64;

/**
 * Base64 (RFC 4648) encoder, as HTTP Basic authentication uses it.
 */
public class BASE64Encoder extends CharacterEncoder {
  /**
   * The whole buffer on one line, followed by "\n"; callers that build a header trim it.
   */
  public String encodeBuffer(byte[] buffer) {
    // The basic encoder adds no line breaks, however long the buffer.
    return Base64.getEncoder().encodeToString(buffer) + "\n";
  }
}
