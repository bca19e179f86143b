/*
 * A JSON null; every JsonNull equals every other and all share one hash, so constructed ones
 * behave like INSTANCE.
 */
package json;

public final class JsonNull extends JsonElement {

  @Deprecated
  public JsonNull() {
    // Do nothing
  }

  public static final JsonNull INSTANCE = new JsonNull();

  @Override
  public boolean equals(Object obj) {
    return this == obj || obj instanceof JsonNull;
  }

  @Override
  public int hashCode() {
    return JsonNull.class.hashCode();
  }
}
