// Stand-in for the map SDK's internal constants (not served): the single thread its log work
// runs on.
package app.collect;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Constants {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Constants() {
    }
}
