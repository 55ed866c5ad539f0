package com.lanvebex.catweb.base.net.url;

import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A URL <tt>protocol://[user[:password]@][host][:port]/origin[.extension][?query]</tt> split in its parts;
  * a part that is absent is null, the port -1.
  */
public class SplitPortalURL {
  private static final Pattern FORM =
    Pattern.compile("\\w+:(?://(?:([^:@/]*)(?::([^@/]*))?@)?([^:/?]*)(?::(\\d+))?)?/([^?]*?)(?:\\.([^./?]*))?(?:\\?(.*))?");
  private final Matcher parts;

  /** Splits urlString. */
  public SplitPortalURL(String urlString) throws MalformedURLException {
    parts = FORM.matcher(urlString);
    if (!parts.matches()) throw new MalformedURLException(urlString);
  }

  /** The user. */
  public String getUsername() { return parts.group(1); }

  /** The password. */
  public String getPassword() { return parts.group(2); }

  /** The host. */
  public String getHost() { return "".equals(parts.group(3)) ? null : parts.group(3); }

  /** The port. */
  public int getPort() { return parts.group(4) == null ? -1 : Integer.parseInt(parts.group(4)); }

  /** The path up to its extension, without the leading slash. */
  public String getDataOrigin() { return parts.group(5); }

  /** The extension. */
  public String getDataExtension() { return parts.group(6); }

  /** The query. */
  public String getQuery() { return parts.group(7); }
}
