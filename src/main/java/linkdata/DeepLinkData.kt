package linkdata

/**
 * The registry's match index: the encoded URI templates it matches against (the deep-link
 * library's match index).
 */
class DeepLinkData(val byteArray: ByteArray)
