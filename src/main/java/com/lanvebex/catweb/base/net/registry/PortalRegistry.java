package com.lanvebex.catweb.base.net.registry;

import java.util.ResourceBundle;

/** The portal's registry of MIME types, read from mimetypes.properties (extension=type).
  */
public class PortalRegistry {
  private static final ResourceBundle TYPES = ResourceBundle.getBundle("mimetypes");

  /** The MIME type registered for extension, null when none. */
  public static PortalMIMETypes getMIMETypesForExtension(String extension) {
    return extension != null && TYPES.containsKey(extension) ? new PortalMIMETypes(TYPES.getString(extension)) : null;
  }
}
