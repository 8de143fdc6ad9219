/*
 * Starts an HTTP server on a free local port whose /q handler replies with the method, the raw
 * query and the request body, joined by spaces. UrlLib.submit and UrlLib.main are checked against
 * it. main is run with System.out redirected so its printed text can be compared.
 */
package com.jalmevan.xcalibur.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** UrlLib.submit against a small HTTP server on this machine: it echoes the query and the body. */
public class UrlLibTest {
  private HttpServer server;
  private URL url;

  @Before
  public void start() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/q", ex -> {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      // The whole request body is read, and it is empty for a GET, so that echo ends in a space
      // followed by nothing.
      ex.getRequestBody().transferTo(body);
      byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body)
          .getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
      ex.sendResponseHeaders(200, out.length);
      ex.getResponseBody().write(out);
      ex.close();
    });
    server.start();
    url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/q");
  }

  @After
  public void stop() {
    server.stop(0);
  }

  @Test
  public void getAndPostReturnTheTextBody() throws Exception {
    Hashtable<String, String> params = new Hashtable<>();
    params.put("s", "6702");
    // Each parameter is followed by &, and an empty body leaves a trailing space: for s=6702 the
    // reply is "GET s=6702& ".
    assertArrayEquals("GET s=6702& ".getBytes(StandardCharsets.UTF_8),
        (byte[]) UrlLib.submit(url, UrlLib.METHOD_GET, params, null));
    assertEquals("POST s=6702& a=1", new String(
        (byte[]) UrlLib.submit(url, UrlLib.METHOD_POST, params, "a=1".getBytes()),
        StandardCharsets.UTF_8));
  }

  @Test
  public void mainFetchesTheGivenUrlAndPrintsTheText() throws Exception {
    java.io.PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is replaced to capture main's output and is restored in finally, so a failure
    // does not leave it redirected.
    System.setOut(new java.io.PrintStream(printed, true, "UTF-8"));
    try {
      UrlLib.main(new String[] {url.toString()});
    } finally {
      System.setOut(out);
    }
    // main prints a greeting line and then the body. The reply's query shows it sends s=6702
    // itself. Carriage returns are normalised so the check holds on any platform.
    assertEquals("UrlLib!\nGET s=6702& \n", printed.toString("UTF-8").replace("\r\n", "\n"));
  }

  /**
   * A GET given a body, even an empty one, is expected to throw ProtocolException.
   */
  @Test(expected = ProtocolException.class)
  public void getRefusesABody() throws Exception {
    UrlLib.submit(url, UrlLib.METHOD_GET, new Hashtable<>(), new byte[0]);
  }
}
