/*
 * Fetches a whole remote file over CORBA. connect either authenticates the user or, for a local
 * client, takes the client id, then launches serverShell on the host and keeps the returned
 * marker. getInputStream uses that marker to bind the global factory and create a file streamer
 * from factoryLib. It reads every packet into memory before handing the bytes back as a stream.
 * getInputStream needs a prior successful connect that set connected, and output is always
 * refused.
 */
package com.lanvebex.catweb.net.url.protocol.vpm;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

import org.omg.CORBA.SystemException;

/** Connection to remote file manager 
  *
  */
public class VpmURLConnection extends URLConnection
{
  // Nom du host quand le serveur est en local
  public static final String REMOTE_HOST = "remotehost";
  // marker of the launched server, used to reach it
  private String markerServerCATIA;
  // the URL
  private SplitPortalURL splitURL;
  
  // shell command launched on the server to export files
  public static String serverShell = "runServerCATIA";
  // the library containing the fileStreamer-factory
  public static String factoryLib = "GW0LIBV4";

  /**
   * A single trace channel shared by all instances.
   */
  private static Trace trace = Trace.getInstance("VpmURLConnection");

  /** Constructor */
  protected VpmURLConnection(URL url, SplitPortalURL splitURL) {
      super(url);
      this.splitURL = splitURL;
      
      // The constructor only logs, and nothing touches the network until connect.
      trace.println("VpmURLConnection - constructor");
      trace.println("..... host = " + splitURL.getHost());
      trace.println("..... user = " + splitURL.getUsername());
      trace.println("..... data = " + splitURL.getDataOrigin() + "." + splitURL.getDataExtension());
      trace.println("..... query = " + splitURL.getQuery());
  }

  /** Establish a connection with the server.
    *
    * @throws IOException the connection fails
    */
  public void connect() throws IOException {
    trace.println("VpmURLConnection.connect");

    // Trying to authenticate
    String clientIP = null;
    // Authentication against a server needs both username and password; otherwise the client is
    // treated as local.
    if (splitURL.getUsername()!=null && splitURL.getPassword()!=null) {
      // Build the server address
      String serverName  = splitURL.getHost();
      // A missing host, or "remotehost" in any letter case, resolves to the configured server
      // host, and a port other than -1 is appended. For example, a null host with port 8080 gives
      // the server host followed by ":8080".
      if (serverName==null || serverName.toLowerCase().equals(REMOTE_HOST)) {
        serverName = CommonSupport.getServerHost();
      }
      if (splitURL.getPort()!=-1) {
        serverName += ":" + splitURL.getPort();
      }

      // Authenticate
      clientIP = ServerAuthenticationServices.authenticate(serverName, splitURL.getUsername(), splitURL.getPassword());
    } else {
      // Il faut connaître la machine cliente
      if (splitURL.getHost()!=null && 
          !splitURL.getHost().equals(CommonSupport.getServerHost()) && // "remote" host 
          !splitURL.getHost().toLowerCase().equals(REMOTE_HOST)) // "remotehost" host
      {
        // Reached without credentials when the host is set but is neither the server host nor
        // "remotehost"; a null host falls through to the local path.
        throw new IOException("can't connect to remote server wihtout user, password and host");
      }
      // Local client.
      clientIP = CommonSupport.getClientId();
    }
    // A null client id from either branch means there is no identity, so no server launch is
    // attempted.
    if (clientIP==null) throw new IOException("User "+splitURL.getUsername()+" not authenticate on server "+splitURL.getHost());

    // launch server
    markerServerCATIA = ServerConnectionServices.launchServer(serverShell, splitURL.getHost(), clientIP);
    // The marker identifies the launched server and is what getInputStream binds to, so a null
    // marker stops connect before connected is set.
    if (markerServerCATIA==null) throw new IOException("Can't launch server "+serverShell+" on "+splitURL.getHost());

    // connect to server
    connected = ServerConnectionServices.connectServer(markerServerCATIA, splitURL.getHost());
  }

  /**
  * Gives the file !
  */
  public InputStream getInputStream() throws IOException {
    trace.println("VpmURLConnection.getInputStream");
    // Refuses to read until connect has set connected.
    if (!connected) throw new IOException("connection not open");
    try {
      CATStreamerNlsFactoryIDL theFileStreamerFactory;

      // get default factory and build the streamer factory
      theFileStreamerFactory =
        CATStreamerNlsFactoryIDLHelper.narrow(CATGlobalFactoryIDLHelper.bind(markerServerCATIA,splitURL.getHost()).createFactory(
                  "CATFileStreamerFactoryNlsIDLImpl",
                  factoryLib));
      // build the streamer
      String fileName = splitURL.getDataOrigin() + "." + splitURL.getDataExtension();
      // The holder starts at CreateOK and create may overwrite it; a null streamer or any other
      // value means the file cannot be accessed.
      StreamNlsErrorHolder error = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
      CATStreamerNlsIDL streamer = theFileStreamerFactory.create(CorbaServices.convertStringToCorbaString(fileName),
                                                 false,
                                                 error);
      if (streamer == null || error.value != StreamNlsError.CreateOK)
        throw new IOException("Can't access to remote file :"+fileName);

      // The streamer reports its packet count and total length up front. totalLength only sizes
      // the initial buffer: a 1000-byte file gets a 1000-byte buffer, which the stream enlarges if
      // more bytes arrive.
      long numberOfPackets = streamer.getNumberOfPackets();
      long sizeOfPackets = streamer.getSizeOfPackets();
      long totalLength = streamer.getTotalLength();
      ByteArrayOutputStream output  = new ByteArrayOutputStream((int)totalLength);
      byte[] data;
      // Makes exactly numberOfPackets calls to getNextPacket, writing each packet at its actual
      // length rather than at sizeOfPackets.
      for (long index=0; index < numberOfPackets; index++) {
        data = streamer.getNextPacket();
        output.write(data, 0, data.length);
      }
      output.close();
      // The whole file is held in memory, so the returned stream no longer depends on the CORBA
      // streamer.
      return new ByteArrayInputStream(output.toByteArray());
    } catch (SystemException e) {
      // CORBA system errors are printed and rethrown as IOException, so callers only have to
      // handle IOException.
      System.out.println("!!!!! CORBA exception in VpmURLConnection");
      e.printStackTrace();
      throw new IOException("CORBA exception");
    }
  }

  /**
  * The file can only be read
  */
  public OutputStream getOutputStream() throws IOException {
    // UnknownServiceException is a subclass of IOException, so a write attempt fails like any
    // other I/O error.
    throw new UnknownServiceException("protocol doesn't support output");
  }
}
