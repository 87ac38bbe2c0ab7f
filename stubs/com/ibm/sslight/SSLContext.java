// Stand-in for IBM SSLight's SSLContext, which is not served by any package registry.
// It carries no settings: SSLSocket takes keys and trust from the JDK's default TLS setup
// (the javax.net.ssl.* system properties).
package com.ibm.sslight;

public class SSLContext {
}
