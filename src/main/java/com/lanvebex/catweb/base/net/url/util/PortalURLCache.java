package com.lanvebex.catweb.base.net.url.util;

import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps the string form of each URL.
  */
public class PortalURLCache {
  private static final PortalURLCache INSTANCE = new PortalURLCache();
  private final Map<URL, String> strings = new WeakHashMap<>();

  /** The one cache. */
  public static PortalURLCache getInstance() { return INSTANCE; }

  /** The string form of url. */
  public synchronized String getURLString(URL url) {
    return strings.computeIfAbsent(url, URL::toExternalForm);
  }
}
