/*
 * A JSON object kept as an insertion-ordered name-to-element map; equality and hash use the map
 * alone, ignoring member order.
 */
package json;

import com.google.gson.internal.LinkedTreeMap;

public final class JsonObject extends JsonElement {

  public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<>();

  @Override
  public boolean equals(Object o) {
    return o == this || o instanceof JsonObject &&
        ((JsonObject) o).members.equals(members);
  }

  @Override
  public int hashCode() {
    return members.hashCode();
  }
}
