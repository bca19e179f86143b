package json;

/**
 * Unchecked like its JsonException base, so a single handler can catch it along with the other
 * JSON exceptions.
 */
public final class JsonIOException extends JsonException {

  /**
   * Creates a {@link JsonIOException} with the given detail message.
   */
  public JsonIOException(String message) {
    super(message);
  }

  /**
   * Creates a {@link JsonIOException} with the given detail message and cause.
   */
  public JsonIOException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Creates a {@link JsonIOException} with the given cause.
   */
  public JsonIOException(Throwable cause) {
    super(cause);
  }
}
