package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.net.url.protocol.vpm.VpmURLConnection;

import java.net.InetAddress;

/** Where the server is and who the client is.
  */
public class CommonSupport {
  /** The server host, setting catweb.server.host (default localhost). */
  public static String getServerHost() {
    return System.getProperty("catweb.server.host", "localhost");
  }

  /** host, or the server host when host is null or "remotehost" in any case. */
  public static String getServerHost(String host) {
    return host == null || host.equalsIgnoreCase(VpmURLConnection.REMOTE_HOST) ? getServerHost() : host;
  }

  /** The address of this machine, the local client, as text. */
  public static String getClientId() {
    return InetAddress.getLoopbackAddress().getHostAddress();
  }
}
