/*
 * Debug-logs the message with the index appended, with no separator, under the tag.
 */
package logging;

import android.util.Log;

public final class Logger {

    public  static  void  logWithIndex(String message, int index, String tag) {
        Log.d(tag, message + index );
    }

}
