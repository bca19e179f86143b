/*
 * A callback that converts a source value of the given declared type into a JsonElement.
 */
package json;

import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
  JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
