package com.lanvebex.catweb.base.net.url.protocol;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;

import java.net.MalformedURLException;
import java.net.URLStreamHandler;

/** Base of the portal's URL stream handlers.
  */
public abstract class PortalURLStreamHandler extends URLStreamHandler {
  /** Splits a URL string in its parts. */
  protected SplitPortalURL getSplitPortalURL(String urlString) throws MalformedURLException {
    return new SplitPortalURL(urlString);
  }
}
