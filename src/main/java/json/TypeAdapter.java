/*
 * Base for converting values of one type to and from streaming JSON.
 */
package json;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public abstract class TypeAdapter<T> {
    public abstract T read(JsonReader reader) throws IOException;
    public abstract void write(JsonWriter writer, T value) throws IOException;
}
