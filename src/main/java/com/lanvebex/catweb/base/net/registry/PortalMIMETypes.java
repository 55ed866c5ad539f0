package com.lanvebex.catweb.base.net.registry;

/** A MIME type registered in the portal.
  */
public class PortalMIMETypes {
  private final String type;

  PortalMIMETypes(String type) { this.type = type; }

  /** The MIME type, such as text/plain. */
  public String getType() { return type; }
}
