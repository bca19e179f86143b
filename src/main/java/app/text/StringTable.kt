/*
 * Passes AbstractDeepLinkRequest an unmodifiable empty template list, bytes from an ISO-8859-1
 * string and an empty array.
 */
package app.text

import app.deeplink.AbstractDeepLinkRequest
import app.deeplink.DeepLinkTemplate
import java.nio.charset.StandardCharsets
import java.util.Collections

internal class StringTable : AbstractDeepLinkRequest(
    Collections.unmodifiableList(mutableListOf<DeepLinkTemplate>()), "".toByteArray(StandardCharsets.ISO_8859_1), arrayOf())
