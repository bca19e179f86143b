// Stand-in for the map SDK's internal invalid-setting failure (not served).
package app.collect;

public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
