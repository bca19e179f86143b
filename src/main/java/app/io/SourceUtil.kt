package app.io

import xc.d_2
import xc.s_2
import xc.w_2

internal object SourceUtil {

    val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    fun readUtf8Line(
        source: d_2, newline: Long): String =
        when {
            // A CRLF line ending drops the carriage return as well.
            newline > 0 && source.C(newline - 1) == '\r'.code.toByte() ->
                source.Z(newline - 1).also { source.skip(2) }
            else -> source.Z(newline).also { source.skip(1) }
        }

    fun selectPrefix(
        source: d_2, options: s_2, selectTruncated: Boolean): Int {
        val headSegment = source.g_4 ?: return if (selectTruncated) -2 else -1

        var s: w_2? = headSegment
        var data = headSegment.a
        var pos = headSegment.b
        var limit = headSegment.c

        val trie = options.h
        var triePos = 0
        var result = -1

        navigate@ while (true) {
            val scanOrSelect = trie[triePos++]
            val prefixIndex = trie[triePos++]
            if (prefixIndex != -1) {
                result = prefixIndex
            }

            if (s == null) {
                break
            }

            var nextStep = 0
            if (scanOrSelect < 0) {
                // Scan: each following byte must match the trie in order.
                val scanLimit = triePos - scanOrSelect
                while (true) {
                    val byte = data[pos++].toInt() and 0xff
                    if (byte != trie[triePos++]) {
                        return result
                    }
                    val scanComplete = triePos == scanLimit
                    if (pos == limit) {
                        s = s!!.f!!
                        pos = s.b
                        data = s.a
                        limit = s.c
                        if (s === headSegment) {
                            if (!scanComplete) {
                                break@navigate
                            }
                            s = null
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[triePos]
                        break
                    }
                }
            } else {
                // Select: pick the branch whose byte matches the next byte.
                val byte = data[pos++].toInt() and 0xff
                val selectLimit = triePos + scanOrSelect
                while (true) {
                    if (triePos == selectLimit) {
                        return result
                    }
                    if (byte == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect]
                        if (pos == limit) {
                            s = s!!.f!!
                            pos = s.b
                            data = s.a
                            limit = s.c
                            if (s === headSegment) {
                                s = null
                            }
                        }
                        break
                    }
                    triePos++
                }
            }

            if (nextStep >= 0) {
                return nextStep
            }
            triePos = -nextStep
        }

        return if (selectTruncated) -2 else result
    }
}
