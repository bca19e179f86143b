/*
 * Carries a deep link outcome; toString shows only successful, uriString and error, so a null
 * error prints as error='null'.
 */
package app.deeplink

import android.content.Intent
import result.ResultData

data class DeepLinkResult(
    val successful: Boolean,
    val uriString: String?,
    val error: String?,
    val intent: Intent?,
    val data: ResultData?,
    val template: DeepLinkTemplate?
) {
    override fun toString(): String {
        return "DeepLinkResult{" +
               "successful=$successful" +
               ", uriString=$uriString" +
               ", error='$error'" +
               '}'
    }
}
