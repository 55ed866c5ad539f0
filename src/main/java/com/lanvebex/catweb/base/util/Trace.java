package com.lanvebex.catweb.base.util;

/** A named trace, written to standard error when the setting catweb.trace is true.
  */
public class Trace {
  private final String name;

  private Trace(String name) { this.name = name; }

  /** The trace named name. */
  public static Trace getInstance(String name) { return new Trace(name); }

  /** Writes text to the trace. */
  public void println(String text) {
    if (Boolean.getBoolean("catweb.trace")) System.err.println(name + ": " + text);
  }
}
