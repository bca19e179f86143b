/*
 * Holds the registered templates, the protocol strings converted to UTF-8 byte arrays, and a
 * DeepLinkData parsed from the raw URI pattern, all filled during construction.
 */
package app.deeplink

import linkdata.DeepLinkData

abstract class AbstractDeepLinkRequest(
    registeredDeepLinks: List<DeepLinkTemplate>,
    uriPattern: ByteArray,
    protocolData: Array<String>
) {
    val registeredDeepLinks: List<DeepLinkTemplate> = registeredDeepLinks
    val protocolBytes: List<ByteArray>
    val parsedData: DeepLinkData

    init {
        val updatedArray = protocolData.map { it.toByteArray(Charsets.UTF_8) }
        protocolBytes = updatedArray.toList()
        parsedData = DeepLinkData(uriPattern)
    }
}
