/*
 * Runs HTTPConnection against a one-connection socket server on the loopback address, over plain
 * HTTP and over TLS. The server records the request's header lines and body and answers with a
 * fixed 302 reply, which each test checks was parsed into status, headers, cookies and content. A
 * key pair made once before all tests serves both as the TLS server's key and as the trusted
 * certificate.
 */
package com.syrerio.xtela.availability.net;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.net.ssl.SSLServerSocketFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HTTPConnectionTest {
  private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
  /**
   * The reply has a status message with a space, a Location value holding colons, two Set-Cookie
   * headers and a body with a line break inside it, so parsing must keep each of them whole.
   */
  private static final String REPLY = "HTTP/1.0 302 Found Elsewhere\r\n"
      + "Content-Type: text/plain\r\n"
      + "Location: http://127.0.0.1/next?a=b\r\n"
      + "Set-Cookie: id=42\r\n"
      + "Set-Cookie: theme=dark\r\n"
      + "\r\n"
      + "reply\r\nbody";

  /** Accepts one connection, records the request, answers with a fixed reply and closes. */
  static class OneShotServer {
    final ServerSocket serverSocket;
    final List<String> lines = new ArrayList<>();
    String body;
    private final Thread thread = new Thread(this::serve);

    OneShotServer(ServerSocket serverSocket) {
      this.serverSocket = serverSocket;
      // The thread starts in the constructor, so the server is already waiting to accept when a
      // test connects.
      thread.start();
    }

    private void serve() {
      // Closing both resources ends the exchange, so the client sees the end of the reply.
      try (ServerSocket server = serverSocket; Socket socket = server.accept()) {
        BufferedReader in =
            new BufferedReader(new InputStreamReader(socket.getInputStream(), ISO_8859_1));
        int length = 0;
        // Header lines run up to the empty line; a null means the client closed early.
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
          lines.add(line);
          if (line.startsWith("Content-Length: ")) {
            // The prefix "Content-Length: " is 16 characters, so the rest of the line is the
            // length.
            length = Integer.parseInt(line.substring(16));
          }
        }
        char[] chars = new char[length];
        int read = 0;
        // ISO-8859-1 maps each byte to one character, so the byte count from Content-Length is
        // also the character count; the loop stops early if the stream ends.
        while (read < length && in.read(chars, read, 1) > 0) {
          read++;
        }
        body = new String(chars, 0, read);
        socket.getOutputStream().write(REPLY.getBytes(ISO_8859_1));
      } catch (IOException e) {
        // The failure becomes the body, so a test comparing the body shows it.
        body = "server failed: " + e;
      }
    }

    String url(String scheme, String file) {
      return scheme + "://127.0.0.1:" + serverSocket.getLocalPort() + file;
    }

    /** Waits for the exchange to end, so what it recorded can be read. */
    OneShotServer done() throws InterruptedException {
      // Once the thread has ended, join makes its writes to lines and body visible to the test
      // thread; the 10-second cap keeps a stuck exchange from hanging the test.
      thread.join(10000);
      return this;
    }
  }

  @BeforeAll
  static void makeKeyPair(@TempDir Path dir) throws Exception {
    String store = dir.resolve("server.p12").toString();
    Process keytool = new ProcessBuilder(
        Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
        "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
        "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
        "-storetype", "PKCS12", "-keystore", store, "-storepass", "changeit")
        .inheritIO().start();
    assertEquals(0, keytool.waitFor());
    // The same store is set as key store and trust store, so the TLS server presents this
    // certificate and the client side trusts it; both must be set before the default SSL factory
    // is first used.
    for (String kind : new String[] {"keyStore", "trustStore"}) {
      System.setProperty("javax.net.ssl." + kind, store);
      System.setProperty("javax.net.ssl." + kind + "Password", "changeit");
    }
  }

  private static void assertReplyParsed(HTTPConnection connection) throws IOException {
    assertEquals(302, connection.getResponseCode());
    assertEquals("Found Elsewhere", connection.getResponseMessage());
    // Header names are matched ignoring case.
    assertEquals("text/plain", connection.getHeaderField("CONTENT-TYPE"));
    assertEquals("http://127.0.0.1/next?a=b", connection.getHeaderField("Location"));
    assertEquals(List.of("id=42", "theme=dark"), Collections.list(connection.getCookies()));
    assertEquals("reply\r\nbody", connection.getContent());
    // The content can be read again through the input stream after getContent.
    assertEquals("reply\r\nbody", new String(connection.getInputStream().readAllBytes()));
  }

  @Test
  void getSendsPropertiesAndCookiesAndParsesTheReply() throws Exception {
    OneShotServer server = new OneShotServer(new ServerSocket(0, 1, LOOPBACK));
    HTTPConnection connection = new HTTPConnection(new URL(server.url("http", "/page?q=1")));
    connection.setRequestProperty("Accept", "text/plain");
    connection.setCookie("sid=7");

    assertReplyParsed(connection);
    // The request line and the two set headers are the only lines sent, in this order.
    assertEquals(List.of("GET /page?q=1 HTTP/1.0", "Accept: text/plain", "Cookie: sid=7"),
        server.done().lines);
    // Once the request has been sent, the connection refuses further request properties.
    assertThrows(IllegalAccessError.class, () -> connection.setRequestProperty("A", "b"));
  }

  @Test
  void postSendsItsContentAfterTheAuthorizationHeaders() throws Exception {
    OneShotServer server = new OneShotServer(new ServerSocket(0, 1, LOOPBACK));
    HTTPConnection connection = new HTTPConnection(new URL(server.url("http", "/form")));
    connection.setRequestMethod("POST");
    connection.setUserName("user");
    connection.setPassword("pw");
    connection.setUsingProxy(true);
    connection.setProxyUserName("proxy");
    connection.setProxyPassword("secret");
    // The server reads exactly Content-Length characters, so it must match the 5 of "hello".
    connection.setRequestProperty("Content-Length", "5");
    connection.setContent("hello");

    assertEquals(302, connection.getResponseCode());
    server.done();
    assertEquals("hello", server.body);
    assertEquals("POST /form HTTP/1.0", server.lines.get(0));
    assertTrue(server.lines.contains("Authorization: Basic  dXNlcjpwdw=="), server.lines::toString);
    assertTrue(server.lines.contains("Proxy-authorization: Basic  cHJveHk6c2VjcmV0"),
        server.lines::toString);
  }

  @Test
  void httpsGoesThroughTls() throws Exception {
    OneShotServer server = new OneShotServer(
        SSLServerSocketFactory.getDefault().createServerSocket(0, 1, LOOPBACK));
    HTTPConnection connection = new HTTPConnection(new URL(server.url("https", "/secure")));
    connection.setRequestProperty("Accept", "text/plain");

    assertReplyParsed(connection);
    assertEquals(List.of("GET /secure HTTP/1.0", "Accept: text/plain"), server.done().lines);
  }

  @Test
  void unreachableServerGivesNoReply() throws Exception {
    int port;
    // Binding port 0 and closing the socket leaves a port with no listener, so the connection is
    // refused.
    try (ServerSocket closed = new ServerSocket(0, 1, LOOPBACK)) {
      port = closed.getLocalPort();
    }
    HTTPConnection connection = new HTTPConnection(new URL("http://127.0.0.1:" + port + "/"));
    // A failed connection gives -1 and nulls rather than an exception.
    assertEquals(-1, connection.getResponseCode());
    assertNull(connection.getResponseMessage());
    assertNull(connection.getHeaderField("Location"));
    assertNull(connection.getContent());
  }
}
