/*
 * Wraps a delegate adapter so JSON null reads as Java null and Java null writes as JSON null; the
 * delegate only handles non-null values.
 */
package json;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class NullSafeTypeAdapter extends TypeAdapter<Object> {

  public final TypeAdapter delegate;

  public NullSafeTypeAdapter(TypeAdapter delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      // Consuming the null token moves the reader past it, so the next read starts at the
      // following token.
      reader.nextNull();
      return null;
    }
    return delegate.read(reader);
  }

  @Override
  public void write(JsonWriter writer, Object value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      delegate.write(writer, value);
    }
  }
}
