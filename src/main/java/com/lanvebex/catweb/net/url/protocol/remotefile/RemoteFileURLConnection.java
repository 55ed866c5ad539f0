package com.lanvebex.catweb.net.url.protocol.remotefile;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.net.url.protocol.vpm.VpmURLConnection;

import java.net.URL;

/** Connection to remote file manager, for remotefile URLs.
  */
public class RemoteFileURLConnection extends VpmURLConnection {
  RemoteFileURLConnection(URL url, SplitPortalURL splitURL) {
    super(url, splitURL);
  }
}
