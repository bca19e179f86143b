/*
 * Base of a JSON element tree: typed accessors fail unless a subclass supports them, and toString
 * writes the element out as JSON text.
 */
package json;

import java.io.IOException;
import java.io.StringWriter;

import bind.TypeAdapters;
import com.google.gson.stream.JsonWriter;

public abstract class JsonElement {

  public JsonPrimitive getAsJsonPrimitive() {
    if (this instanceof JsonPrimitive) {
      return (JsonPrimitive) this;
    }
    // The message embeds this element's JSON text through toString.
    throw new IllegalStateException("Not a JSON Primitive: " + this);
  }

  public String getAsString() {
    throw new UnsupportedOperationException(getClass().getSimpleName());
  }

  @Override
  public String toString() {
    try {
      StringWriter stringWriter = new StringWriter();
      JsonWriter jsonWriter = new JsonWriter(stringWriter);
      // Lenient mode lets the writer emit values a strict writer rejects, such as NaN.
      jsonWriter.setLenient(true);
      TypeAdapters.JSON_ELEMENT.write(jsonWriter, this);
      return stringWriter.toString();
    } catch (IOException e) {
      // Should not happen, because StringWriter does not throw IOExceptions.
      throw new AssertionError(e);
    }
  }
}
