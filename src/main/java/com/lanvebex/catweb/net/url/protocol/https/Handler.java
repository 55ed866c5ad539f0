package com.lanvebex.catweb.net.url.protocol.https;

import ice.net.HttpsURLStreamHandler;

/** Implements a secure HTTP connexion (HTTPS).
  */
public class Handler extends HttpsURLStreamHandler {
  /** Constructs a Handler. */
  public Handler() {
    // Empty implementation
  }
}
