package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;

import java.io.IOException;

import org.omg.CORBA.SystemException;

/** Launches servers through the portal and connects to them.
  */
public class ServerConnectionServices {
  /** The marker of shell launched for clientIP by the portal on host, null when refused. */
  public static String launchServer(String shell, String host, String clientIP) throws IOException {
    return ServerAuthenticationServices.get(CommonSupport.getServerHost(host), "/launch/" + shell + "/" + clientIP, null);
  }

  /** Whether the server registered under marker on host answers. */
  public static boolean connectServer(String marker, String host) {
    try {
      return !CATGlobalFactoryIDLHelper.bind(marker, host)._non_existent();
    } catch (SystemException e) {
      return false;
    }
  }
}
