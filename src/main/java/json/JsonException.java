package json;

/**
 * Unchecked base of the JSON exceptions here, so callers need not declare it.
 */
public class JsonException extends RuntimeException {

  /**
   * Creates a {@code JsonException} with the given detail message.
   */
  public JsonException(String message) {
    super(message);
  }

  /**
   * Creates a {@code JsonException} with the given detail message and cause.
   */
  public JsonException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Creates a {@code JsonException} with the given cause.
   */
  public JsonException(Throwable cause) {
    super(cause);
  }
}
