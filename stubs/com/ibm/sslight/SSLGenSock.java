// Stand-in for IBM SSLight's SSLGenSock, which is not served by any package registry.
// It hands every call on to a JDK TLS socket (javax.net.ssl).
package com.ibm.sslight;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SSLGenSock {
  protected Socket socket;

  public void setSoTimeout(int timeout) throws IOException {
    socket.setSoTimeout(timeout);
  }

  public InputStream getInputStream() throws IOException {
    return socket.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException {
    return socket.getOutputStream();
  }

  public void close() throws IOException {
    socket.close();
  }
}
