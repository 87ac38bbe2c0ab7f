package com.syrerio.xtela.availability.module;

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

  public boolean equals(Object other) {
    if (!(other instanceof HttpHeader)) {
      return false;
    }
    HttpHeader header = (HttpHeader)other;
    return equal(name, header.name) && equal(value, header.value);
  }

  public int hashCode() {
    return (name == null ? 0 : name.hashCode()) * 31 +
           (value == null ? 0 : value.hashCode());
  }

  private static boolean equal(String a, String b) {
    return (a == null) ? (b == null) : a.equals(b);
  }
}
