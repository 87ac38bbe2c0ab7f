package com.syrerio.xtela.core.util;

/**
 * Turns bytes into text that can travel in a header or a text stream.
 */
public abstract class CharacterEncoder {
  /**
   * Returns the encoded text of the whole buffer, ending in a line break.
   */
  public abstract String encodeBuffer(byte[] buffer);
}
