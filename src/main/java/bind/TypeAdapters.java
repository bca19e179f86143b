/*
 * Converts between the package's own JSON tree and Gson's streaming reader and writer through one
 * shared adapter instance. Reading looks at the next token and builds a tree node for strings,
 * numbers, booleans, nulls and objects, recursing into object members. Writing walks a tree the
 * same way and emits the matching tokens. Arrays have no node type, so they are rejected on read.
 */
package bind;

import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

import json.JsonElement;
import json.JsonNull;
import json.JsonObject;
import json.JsonPrimitive;
import json.TypeAdapter;

/**
 * The adapter between this package's JSON element tree and Gson's JSON streams (Gson's own
 * TypeAdapters.JSON_ELEMENT works on Gson's element classes).
 */
public final class TypeAdapters {

  public static final TypeAdapter<JsonElement> JSON_ELEMENT = new TypeAdapter<JsonElement>() {
    @Override
    public JsonElement read(JsonReader in) throws IOException {
      switch (in.peek()) {
        case STRING:
          return new JsonPrimitive(in.nextString());
        case NUMBER:
          // The number keeps its source text in a lazily parsed wrapper, so "1.50" is written back
          // as 1.50 rather than being rounded or reformatted.
          return new JsonPrimitive(new LazilyParsedNumber(in.nextString()));
        case BOOLEAN:
          return new JsonPrimitive(in.nextBoolean());
        case NULL:
          in.nextNull();
          return JsonNull.INSTANCE;
        case BEGIN_OBJECT:
          JsonObject object = new JsonObject();
          in.beginObject();
          while (in.hasNext()) {
            // Each member value comes from a recursive read; a repeated name replaces the earlier
            // value in the map.
            object.members.put(in.nextName(), read(in));
          }
          in.endObject();
          return object;
        default:
          // The tree has no array element.
          throw new IllegalArgumentException("Unsupported token " + in.peek());
      }
    }

    @Override
    public void write(JsonWriter out, JsonElement value) throws IOException {
      // A Java null and the JSON null node both write a JSON null.
      if (value == null || value instanceof JsonNull) {
        out.nullValue();
      } else if (value instanceof JsonPrimitive) {
        Object primitive = ((JsonPrimitive) value).value;
        if (primitive instanceof Number) {
          out.value((Number) primitive);
        } else if (primitive instanceof Boolean) {
          out.value((Boolean) primitive);
        } else {
          // Any primitive that is neither a Number nor a Boolean must be a String for this cast to
          // succeed.
          out.value((String) primitive);
        }
      } else {
        // Every remaining element is treated as an object; its members are written in the map's
        // iteration order, one recursive write per value.
        out.beginObject();
        for (Map.Entry<String, JsonElement> member : ((JsonObject) value).members.entrySet()) {
          out.name(member.getKey());
          write(out, member.getValue());
        }
        out.endObject();
      }
    }
  };

  private TypeAdapters() {
  }
}
