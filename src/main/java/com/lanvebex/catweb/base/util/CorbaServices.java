package com.lanvebex.catweb.base.util;

import java.nio.charset.StandardCharsets;

import org.omg.CORBA.ORB;

/** The client ORB and CORBA conversions.
  */
public class CorbaServices {
  private static final ORB ORB_CLIENT = ORB.init(new String[0], null);

  /** The client ORB, created once. */
  public static ORB getORB() { return ORB_CLIENT; }

  /** The UTF-8 octets of text, as CORBA carries any name. */
  public static byte[] convertStringToCorbaString(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }
}
