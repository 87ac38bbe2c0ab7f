// Stand-in for IBM SSLight's SSLSocket, which is not served by any package registry.
// It opens a real TLS client connection through the JDK (javax.net.ssl), checking the
// server's certificate against the default trust store and the host name.
package com.ibm.sslight;

import java.io.IOException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocketFactory;

public class SSLSocket extends SSLGenSock {
  /**
   * Connects to host:port and completes the TLS handshake. The other three arguments are taken
   * for the callers' signature; this stand-in only opens client sockets with the JDK's defaults
   * and uses none of them.
   */
  public SSLSocket(String host, int port, SSLContext context, boolean serverMode,
                   Object sessionData) throws IOException {
    javax.net.ssl.SSLSocket tlsSocket =
        (javax.net.ssl.SSLSocket)SSLSocketFactory.getDefault().createSocket(host, port);
    socket = tlsSocket;
    SSLParameters parameters = tlsSocket.getSSLParameters();
    parameters.setEndpointIdentificationAlgorithm("HTTPS");
    tlsSocket.setSSLParameters(parameters);
    tlsSocket.startHandshake();
  }
}
