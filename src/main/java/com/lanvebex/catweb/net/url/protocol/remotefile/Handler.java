/*
 * Resolves remotefile URLs into connections. A java.net.URL is looked up in the shared
 * PortalURLCache to get its string, which getSplitPortalURL turns into a SplitPortalURL for
 * RemoteFileURLConnection. A caller already holding a SplitPortalURL can skip the URL altogether.
 * Both open paths call connect before returning, so callers get an already connected object.
 * getContentType maps the data extension to a MIME type through PortalRegistry.
 */
package com.lanvebex.catweb.net.url.protocol.remotefile;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLHandlerInterface;
import com.lanvebex.catweb.base.net.url.protocol.PortalURLStreamHandler;
import com.lanvebex.catweb.base.net.url.util.PortalURLCache;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/** Handles <tt>remotefile://</tt> urls. 
  */
public class Handler extends PortalURLStreamHandler implements PortalURLHandlerInterface 
{
  /**
   * The split is built from the string kept in the cache, not from the URL object itself.
   */
  protected URLConnection openConnection(URL url) throws IOException {
    PortalURLCache portalURLCache = PortalURLCache.getInstance();
    String urlString = portalURLCache.getURLString(url);
    URLConnection urlConnection = new RemoteFileURLConnection(url, getSplitPortalURL(urlString));
    urlConnection.connect();
    return urlConnection;
  }
  
  /** Open a connexion with splitURL.
    * @param splitURL url of the object
    * @return URLConnection associated to the protocole
    */
  public URLConnection openConnectionWithoutURL(SplitPortalURL splitURL) throws IOException
  {
    // No URL exists on this path, so the connection receives null for it and relies only on
    // splitURL.
    URLConnection urlConnection = new RemoteFileURLConnection(null, splitURL);
    urlConnection.connect();
    return urlConnection;
  }

  /** Retourne le mimetype correspondant à l'extension du fichier
    */
  public String getContentType(SplitPortalURL splitURL) {
    String dataExtension = splitURL.getDataExtension();
    PortalMIMETypes mimeType = PortalRegistry.getMIMETypesForExtension(dataExtension);
    if (mimeType!=null) {
      return mimeType.getType();
    }
    // Reached when the registry has no entry for the extension.
    return null; // Inconnu
  }
}
