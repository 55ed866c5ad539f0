import java.io.InputStream;
import java.net.URL;

/** Opens the URL given on the command line with java.net.URL and copies its content to standard output.
  */
public class OpenURL {
  /** Copies args[0]'s content to standard output. */
  public static void main(String[] args) throws Exception {
    try (InputStream in = new URL(args[0]).openStream()) {
      in.transferTo(System.out);
    }
  }
}
