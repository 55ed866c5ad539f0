/*
 * Serves the portal's HTTP side on localhost and a CORBA side on 127.0.0.1. /authenticate answers
 * 200 with the caller's address when the decoded Basic credentials match a user:password argument,
 * otherwise 401. /launch/ registers a new GlobalFactory under a fresh marker only for
 * VpmURLConnection.serverShell. That factory returns a StreamerFactory for the name
 * "CATFileStreamerFactoryNlsIDLImpl", which reads a whole file from the data folder into a
 * Streamer that hands it out in 1024-byte packets.
 */
package standin;

import com.lanvebex.catweb.base.catlet.model.*;
import com.lanvebex.catweb.net.url.protocol.vpm.VpmURLConnection;
import com.sun.corba.ee.org.omg.CORBA.ORB;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.*;
import org.omg.PortableServer.*;

/** Stand-in for the portal (HTTP authenticate, launch) and the CAD server it launches (an ORB streaming
  * a data folder's files). Arguments: portal port, ORB port, data folder, user:password pairs.
  */
public class PortalServer {
  static final int PACKET = 1024;
  static POA poa;
  static File data;

  /** Starts the stand-in. */
  public static void main(String[] args) throws Exception {
    Properties settings = new Properties();
    settings.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
    settings.setProperty("com.sun.corba.ee.ORBServerPort", args[1]);
    ORB orb = (ORB) ORB.init(args, settings);
    poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
    poa.the_POAManager().activate();
    data = new File(args[2]);
    String shell = VpmURLConnection.serverShell; // the only one launched
    List<String> users = Arrays.asList(args).subList(3, args.length);
    HttpServer http = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
    http.createContext("/authenticate", exchange -> {
      String authorization = exchange.getRequestHeaders().getFirst("Authorization");
      boolean known = authorization != null && users.contains(new String(Base64.getDecoder().decode(authorization.substring(6))));
      answer(exchange, known ? 200 : 401, exchange.getRemoteAddress().getAddress().getHostAddress());
    });
    http.createContext("/launch/", exchange -> {
      String marker = "CATServer" + System.nanoTime();
      boolean known = exchange.getRequestURI().getPath().split("/")[2].equals(shell);
      try {
        if (known) orb.register_initial_reference(marker, reference(new GlobalFactory()));
      } catch (org.omg.CORBA.ORBPackage.InvalidName e) {
        throw new IOException(e);
      }
      answer(exchange, known ? 200 : 403, marker);
    });
    http.start();
  }

  static void answer(HttpExchange exchange, int status, String text) throws IOException {
    exchange.sendResponseHeaders(status, text.length());
    exchange.getResponseBody().write(text.getBytes());
    exchange.close();
  }

  // _this or servant_to_reference, in a servant's call, would give that servant
  static org.omg.CORBA.Object reference(Servant servant) {
    try {
      return poa.id_to_reference(poa.activate_object(servant));
    } catch (org.omg.CORBA.UserException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The global factory of a launched server. */
  static class GlobalFactory extends Servant implements InvokeHandler {
    public String[] _all_interfaces(POA poa, byte[] id) { return new CATGlobalFactoryIDLHelper()._ids(); }

    public OutputStream _invoke(String method, InputStream in, ResponseHandler handler) {
      boolean known = in.read_string().equals("CATFileStreamerFactoryNlsIDLImpl");
      OutputStream out = handler.createReply();
      out.write_Object(known ? reference(new StreamerFactory()) : null);
      return out;
    }
  }

  /** Creates streamers of the data folder's files. */
  static class StreamerFactory extends CATStreamerNlsFactoryIDLPOA {
    public CATStreamerNlsIDL create(byte[] name, boolean write, StreamNlsErrorHolder error) {
      try {
        return CATStreamerNlsIDLHelper.narrow(reference(new Streamer(Files.readAllBytes(new File(data, new String(name, "UTF-8")).toPath()))));
      } catch (IOException e) {
        error.value = StreamNlsError.CreateKO;
        return null;
      }
    }
  }

  /** Streams bytes in packets, the last one shorter. */
  static class Streamer extends CATStreamerNlsIDLPOA {
    final byte[] bytes;
    int next;

    Streamer(byte[] bytes) { this.bytes = bytes; }

    public int getNumberOfPackets() { return (bytes.length + PACKET - 1) / PACKET; }

    public int getSizeOfPackets() { return PACKET; }

    public int getTotalLength() { return bytes.length; }

    public byte[] getNextPacket() {
      next += PACKET;
      return Arrays.copyOfRange(bytes, next - PACKET, Math.min(next, bytes.length));
    }
  }
}
