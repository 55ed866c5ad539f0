package com.lanvebex.catweb.base.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/** Authenticates users at the portal.
  */
public class ServerAuthenticationServices {
  /** The client's address as the portal on serverName (host[:port]) saw it, null when user is refused. */
  public static String authenticate(String serverName, String user, String password) throws IOException {
    return get(serverName, "/authenticate", Base64.getEncoder().encodeToString((user + ":" + password).getBytes()));
  }

  /** The portal's answer to path on serverName (no port: setting catweb.server.port), sending credentials, if any, as Basic; null when refused. */
  static String get(String serverName, String path, String credentials) throws IOException {
    if (serverName.indexOf(':') < 0) serverName += ":" + System.getProperty("catweb.server.port", "80");
    HttpURLConnection http = (HttpURLConnection) new URL("http://" + serverName + path).openConnection();
    if (credentials != null) http.setRequestProperty("Authorization", "Basic " + credentials);
    return http.getResponseCode() == 200 ? new String(http.getInputStream().readAllBytes()) : null;
  }
}
