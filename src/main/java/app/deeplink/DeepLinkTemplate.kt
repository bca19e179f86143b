/*
 * DeepLinkTemplate keeps no state; compareTo and toString both end in NullPointerException, so
 * sorting or printing a template passes that exception to the caller.
 */
package app.deeplink

class DeepLinkTemplate : Comparable<DeepLinkTemplate> {
    override fun compareTo(other: DeepLinkTemplate): Int {
        // always throws
        throw NullPointerException()
    }

    override fun toString(): String {
        val uriTemplate: String? = null
        val type: Any? = null
        // the text is built but never returned
        StringBuilder().apply {
            append("uriTemplate: ")
            append(uriTemplate)
            append(" type: ")
            append(type)
            append(" activity: ")
        }
        throw NullPointerException()
    }
}
