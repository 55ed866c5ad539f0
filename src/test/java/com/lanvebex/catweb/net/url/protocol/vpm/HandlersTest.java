/*
 * Tests the vpm and remotefile URL handlers end to end against a PortalServer started once for the
 * whole class on free ports, serving a temporary data folder that holds a large file with a
 * non-ASCII name and a one-byte text file. Each test reads through new URL(...).openStream() and
 * checks the bytes or the refusal message. One test also reads an HTTPS page from its own server.
 */
package com.lanvebex.catweb.net.url.protocol.vpm;

import static org.junit.Assert.*;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.net.url.protocol.remotefile.Handler;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import javax.net.ssl.SSLContext;
import org.junit.*;
import standin.PortalServer;

public class HandlersTest {
  /**
   * The 3000 characters are three packets of PacketServer's 1024 bytes, the last one 952 bytes
   * long.
   */
  static String big = "0123456789".repeat(300);
  static String portal;

  @BeforeClass
  public static void startPortal() throws Exception {
    File data = Files.createTempDirectory("data").toFile();
    new File(data, "dir").mkdir();
    // The non-ASCII name checks that file names reach the server intact as UTF-8 octets.
    Files.write(new File(data, "dir/図面.bin").toPath(), big.getBytes());
    Files.write(new File(data, "dir/a.txt").toPath(), "a".getBytes());
    // Both settings must be set before any URL is opened, because the portal's HTTP port and the
    // ORB port are read from them at each call.
    String port = free(), orb = free();
    System.setProperty("catweb.server.port", port);
    System.setProperty("catweb.orb.port", orb);
    portal = "localhost:" + port;
    PortalServer.main(new String[] {port, orb, data.getPath(), "user:secret"});
  }

  /**
   * Binding port 0 lets the system pick an unused port, which is released when the socket closes.
   */
  static String free() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return "" + socket.getLocalPort();
    }
  }

  static String read(String url) throws IOException {
    return new String(new URL(url).openStream().readAllBytes());
  }

  /**
   * Only the start of the message is compared, so text after that prefix may change freely.
   */
  static void refused(String url, String message) {
    assertTrue(assertThrows(IOException.class, () -> read(url)).getMessage().startsWith(message));
  }

  @Test
  public void contentTypeByExtension() throws Exception {
    assertEquals("text/plain", new Handler().getContentType(new SplitPortalURL("remotefile:/a.txt")));
    assertNull(new com.lanvebex.catweb.net.url.protocol.vpm.Handler().getContentType(new SplitPortalURL("vpm:/a.zzz")));
  }

  @Test
  public void signedInUserReadsPackets() throws Exception {
    assertEquals(big, read("vpm://user:secret@" + portal + "/dir/図面.bin"));
  }

  @Test
  public void localClientReads() throws Exception {
    // An empty host becomes null in SplitPortalURL. RemoteHost matches REMOTE_HOST ignoring case.
    // So all three hosts resolve to catweb.server.host, which is localhost by default, and need no
    // credentials.
    for (String host : new String[] {"", "localhost", "RemoteHost"}) assertEquals("a", read("vpm://" + host + "/dir/a.txt"));
  }

  @Test
  public void remoteFileReads() throws Exception {
    assertEquals("a", read("remotefile://user:secret@" + portal + "/dir/a.txt"));
    SplitPortalURL split = new SplitPortalURL("remotefile:/dir/a.txt");
    // The connection here is opened from the split parts alone, with no URL object.
    assertEquals("a", new String(new Handler().openConnectionWithoutURL(split).getInputStream().readAllBytes()));
  }

  @Test
  public void refusals() throws Exception {
    refused("vpm://other/dir/a.txt", "can't connect");
    refused("vpm://user:bad@" + portal + "/dir/a.txt", "User user not");
    refused("vpm:/dir/none.txt", "Can't access");
    // A connection built with a null URL is still expected to fail only when its streams are asked
    // for.
    VpmURLConnection connection = new VpmURLConnection(null, new SplitPortalURL("vpm:/a.txt"));
    assertThrows(IOException.class, connection::getInputStream);
    assertThrows(UnknownServiceException.class, connection::getOutputStream);
    // PortalServer keeps the shell name it saw at startup, so a different name makes /launch
    // answer 403. The static is restored afterwards because later tests share it.
    VpmURLConnection.serverShell = "other";
    refused("vpm:/dir/a.txt", "Can't launch");
    VpmURLConnection.serverShell = "runServerCATIA";
  }

  @Test
  public void httpsReadsPage() throws Exception {
    for (String store : new String[] {"keyStore", "trustStore"}) {
      // The same PKCS12 file serves as key store and trust store, and it must be set before
      // SSLContext.getDefault() first builds the default context.
      System.setProperty("javax.net.ssl." + store, "src/test/resources/localhost.p12");
      System.setProperty("javax.net.ssl." + store + "Password", "secret");
    }
    HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
    server.createContext("/", exchange -> {
      exchange.sendResponseHeaders(200, 4);
      exchange.getResponseBody().write("page".getBytes());
      exchange.close();
    });
    server.start();
    assertEquals("page", new String(new URL("https://localhost:" + server.getAddress().getPort() + "/p").openStream().readAllBytes()));
    server.stop(0);
  }
}
