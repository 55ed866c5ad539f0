package ice.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;

/** Stand-in for the outside library's HTTPS handler: hands each request on to the JDK's own HTTP client.
  */
public class HttpsURLStreamHandler extends URLStreamHandler {
  protected URLConnection openConnection(URL url) {
    return new URLConnection(url) {
      public void connect() {}

      public InputStream getInputStream() throws IOException {
        try {
          return HttpClient.newHttpClient().send(HttpRequest.newBuilder(url.toURI()).build(), BodyHandlers.ofInputStream()).body();
        } catch (Exception e) {
          throw new IOException(e);
        }
      }
    };
  }
}
