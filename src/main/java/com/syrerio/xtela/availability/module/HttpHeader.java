package com.syrerio.xtela.availability.module;

import java.util.Objects;

/**
 * One HTTP header: a name and its value. Two headers are equal when both their names and their
 * values are.
 */
public class HttpHeader {
  private String name;
  private String value;

  public HttpHeader(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  /**
   * Null names or values count as equal; instanceof lets a subclass equal a plain HttpHeader.
   */
  public boolean equals(Object other) {
    if (!(other instanceof HttpHeader)) {
      return false;
    }
    HttpHeader header = (HttpHeader)other;
    return Objects.equals(name, header.name) && Objects.equals(value, header.value);
  }

  /**
   * Hashes the same two fields equals compares, so equal headers hash alike.
   */
  public int hashCode() {
    return Objects.hash(name, value);
  }
}
