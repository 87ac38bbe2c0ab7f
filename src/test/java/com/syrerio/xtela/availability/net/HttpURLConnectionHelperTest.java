/*
 * Checks the HttpURLConnectionHelper methods against the JDK's built-in HTTP server on a loopback
 * port: setting Basic and proxy credentials, posting data, and reading the reply body. The server
 * handler records four entries per request and always answers 200 with a fixed body.
 */
package com.syrerio.xtela.availability.net;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HttpURLConnectionHelperTest {
  private HttpServer server;
  /** Method, Authorization, Proxy-authorization and body of each request received. */
  private final List<String> received = new ArrayList<>();

  @BeforeEach
  void startServer() throws Exception {
    // Port 0 takes a free port, and a fresh server runs for each test.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      // The handler runs on a server thread, so it and the test lock the list; getFirst gives null
      // for a missing header.
      synchronized (received) {
        received.add(exchange.getRequestMethod());
        received.add(exchange.getRequestHeaders().getFirst("Authorization"));
        received.add(exchange.getRequestHeaders().getFirst("Proxy-authorization"));
        received.add(new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1));
      }
      byte[] reply = "the reply body".getBytes(ISO_8859_1);
      exchange.sendResponseHeaders(200, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
  }

  @AfterEach
  void stopServer() {
    server.stop(0);
  }

  private HttpURLConnection open() throws Exception {
    // NO_PROXY keeps any system proxy settings out of the way.
    return open(Proxy.NO_PROXY);
  }

  private HttpURLConnection open(Proxy proxy) throws Exception {
    return (HttpURLConnection)new URL("http://127.0.0.1:" + server.getAddress().getPort()
        + "/post").openConnection(proxy);
  }

  @Test
  void postsDataWithCredentialsAndReadsTheReply() throws Exception {
    // The server is its own proxy here: the JDK sends Proxy-authorization only to a proxy.
    HttpURLConnection connection = open(new Proxy(Proxy.Type.HTTP, server.getAddress()));
    HttpURLConnectionHelper.populateAuth(connection, "user", "pw");
    HttpURLConnectionHelper.populateProxy(connection, "proxy", "secret");
    HttpURLConnectionHelper.connectWithPostData(connection, "a=1&b=2");

    // One request arrives, so the list holds exactly its method, two headers and body.
    assertEquals("the reply body", HttpURLConnectionHelper.getContent(connection));
    synchronized (received) {
      assertEquals(List.of("POST", "Basic  dXNlcjpwdw==", "Basic  cHJveHk6c2VjcmV0", "a=1&b=2"),
          received);
    }
  }

  @Test
  void getContentReadsInBuffersOfAnySizeAndReportsFailure() throws Exception {
    // A buffer of 3 does not divide the 14-byte body, so the last read is partial.
    assertEquals("the reply body", HttpURLConnectionHelper.getContent(open(), 3));

    // The StringBuffer form appends to what the buffer already holds and reports success.
    StringBuffer content = new StringBuffer("kept:");
    assertTrue(HttpURLConnectionHelper.getContent(open(), content));
    assertEquals("kept:the reply body", content.toString());

    // openConnection does not connect, so stopping the server first makes the read fail: false is
    // returned and the buffer keeps its text.
    HttpURLConnection unreachable = open();
    server.stop(0);
    assertFalse(HttpURLConnectionHelper.getContent(unreachable, content));
    assertEquals("kept:the reply body", content.toString());
  }
}
