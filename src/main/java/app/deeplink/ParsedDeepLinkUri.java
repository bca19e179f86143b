/*
 * Parses a URI string once with java.net.URI and keeps its scheme, host and path. pathSegments
 * splits the path whenever it is called. The static canonicalize percent-encodes a range of a
 * string as UTF-8 and uses isPercentEncoded to tell an existing escape from a bare '%'.
 */
package app.deeplink;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A deep link URI split into scheme, host and path segments (the deep-link library's parsed URI).
 */
public final class ParsedDeepLinkUri {
  public final String scheme;
  public final String host;
  private final String path;

  public ParsedDeepLinkUri(String uri) {
    // URI.create throws IllegalArgumentException on malformed input, so construction fails instead
    // of producing empty parts.
    URI parsed = URI.create(uri);
    // The scheme is null for a URI without one, whereas host and path are never null.
    this.scheme = parsed.getScheme();
    this.host = parsed.getHost() == null ? "" : parsed.getHost();
    this.path = parsed.getPath() == null ? "" : parsed.getPath();
  }

  /** Non-empty path segments in order. */
  public List<String> pathSegments() {
    List<String> segments = new ArrayList<>();
    // Empty pieces from leading, trailing or doubled slashes are dropped, so "/a//b/" gives [a,
    // b].
    for (String segment : path.split("/")) {
      if (!segment.isEmpty()) {
        segments.add(segment);
      }
    }
    return segments;
  }

  /**
   * Percent-encodes input[pos, limit): control characters, non-ASCII, the characters of
   * encodeSet, and '%' unless alreadyEncoded (when strict, a '%' not followed by two hex digits is
   * encoded even then).
   */
  public static String canonicalize(String input, int pos, int limit, String encodeSet,
      boolean alreadyEncoded, boolean strict) {
    StringBuilder out = new StringBuilder();
    // i moves by code point, so a surrogate pair is read and encoded as a single character.
    for (int i = pos; i < limit; ) {
      int codePoint = input.codePointAt(i);
      boolean encode = codePoint < 0x20 || codePoint >= 0x7f || encodeSet.indexOf(codePoint) != -1
          || (codePoint == '%' && (!alreadyEncoded || (strict && !isPercentEncoded(input, i, limit))));
      if (encode) {
        // Each UTF-8 byte becomes one escape: 'é' gives "%C3%A9", and a space in encodeSet gives
        // "%20".
        for (byte b : new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8)) {
          out.append('%').append(String.format("%02X", b & 0xff));
        }
      } else {
        out.appendCodePoint(codePoint);
      }
      i += Character.charCount(codePoint);
    }
    return out.toString();
  }

  private static boolean isPercentEncoded(String input, int pos, int limit) {
    // Both hex digits must lie before limit. "%2F" qualifies, while "%G1" and a "%2" that ends at
    // the limit do not.
    return pos + 2 < limit && Character.digit(input.charAt(pos + 1), 16) != -1
        && Character.digit(input.charAt(pos + 2), 16) != -1;
  }
}
