package json;

/**
 * Final subtype of the unchecked JsonException, so it can be caught alone or together with its
 * siblings.
 */
public final class JsonSyntaxException extends JsonException {

  /**
   * Creates a {@code JsonSyntaxException} with the given detail message.
   */
  public JsonSyntaxException(String message) {
    super(message);
  }

  /**
   * Creates a {@code JsonSyntaxException} with the given detail message and cause.
   */
  public JsonSyntaxException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Creates a {@code JsonSyntaxException} with the given cause.
   */
  public JsonSyntaxException(Throwable cause) {
    super(cause);
  }
}
