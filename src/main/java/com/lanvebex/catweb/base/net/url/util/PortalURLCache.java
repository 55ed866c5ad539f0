package com.lanvebex.catweb.base.net.url.util;

import java.net.URL;

/** Gives the string form of URLs.
  */
public class PortalURLCache {
  private static final PortalURLCache INSTANCE = new PortalURLCache();

  /** The one cache. */
  public static PortalURLCache getInstance() { return INSTANCE; }

  /** The string form of url. */
  public String getURLString(URL url) {
    return url.toExternalForm();
  }
}
