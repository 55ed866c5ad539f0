/*
 * Resolves vpm URLs. The cached URL string is split and passed, together with the URL, to a
 * VpmURLConnection. That connection is connected before it is returned, so a failed authentication
 * or server launch surfaces here as an IOException. getContentType looks the data extension up in
 * PortalRegistry.
 */
package com.lanvebex.catweb.net.url.protocol.vpm;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler;
import com.lanvebex.catweb.base.net.url.util.PortalURLCache;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/** Handles <tt>vpm://</tt> urls. 
  */
public class Handler extends PortalURLStreamHandler implements PortalURLHandlerInterface 
{
  protected URLConnection openConnection(URL url) throws IOException {
    URLConnection urlConnection = new VpmURLConnection(url, getSplitPortalURL(PortalURLCache.getInstance().getURLString(url)));
    urlConnection.connect();
    return urlConnection;
  }

  /** Retourne le mimetype correspondant à l'extension du fichier
    */
  public String getContentType(SplitPortalURL splitURL) {
    String dataExtension = splitURL.getDataExtension();
    PortalMIMETypes mimeType = PortalRegistry.getMIMETypesForExtension(dataExtension);
    // Null when no MIME entry matches the extension.
    return (mimeType!=null) ? mimeType.getType() : null;
  }
}
