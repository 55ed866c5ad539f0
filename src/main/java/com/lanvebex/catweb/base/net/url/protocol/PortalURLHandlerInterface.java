package com.lanvebex.catweb.base.net.url.protocol;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;

/** What a portal URL handler tells of its URLs.
  */
public interface PortalURLHandlerInterface {
  /** The MIME type of the URL's data, null when unknown. */
  String getContentType(SplitPortalURL splitURL);
}
