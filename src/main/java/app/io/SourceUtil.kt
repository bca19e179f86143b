// Okio keeps a buffer's segments and the options' trie internal; these Okio helpers walk them.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.io

import okio.Buffer
import okio.Options
import okio.Segment

internal object SourceUtil {

    /**
     * Index n holds the ASCII byte for lowercase hex digit n.
     */
    val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    /**
     * newline is the line feed's index. For "ab\r\n" with newline 3, the carriage return at index
     * 2 is found, so "ab" is read and 2 bytes are skipped. The newline > 0 test avoids reading
     * index -1.
     */
    fun readUtf8Line(
        source: Buffer, newline: Long): String =
        when {
            // A CRLF line ending drops the carriage return as well.
            newline > 0 && source[newline - 1] == '\r'.code.toByte() ->
                source.readUtf8(newline - 1).also { source.skip(2) }
            else -> source.readUtf8(newline).also { source.skip(1) }
        }

    /**
     * Walks the options' trie over the buffered bytes without consuming them. It returns the
     * matched option index, -1 for no match, or -2 when selectTruncated is set and the bytes end
     * before a decision. A negative node count is a run of bytes to match in turn; a non-negative
     * one lists that many alternative bytes, followed by their next steps.
     */
    fun selectPrefix(
        source: Buffer, options: Options, selectTruncated: Boolean): Int {
        val headSegment = source.head ?: return if (selectTruncated) -2 else -1

        var s: Segment? = headSegment
        var data = headSegment.data
        var pos = headSegment.pos
        var limit = headSegment.limit

        val trie = options.trie
        var triePos = 0
        // Index of the last option found to end along the path, returned when the input diverges.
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
                    // Segments form a circular list, so reaching the head again means the buffer
                    // is exhausted.
                    if (pos == limit) {
                        s = s!!.next!!
                        pos = s.pos
                        data = s.data
                        limit = s.limit
                        if (s === headSegment) {
                            // Bytes that end partway through a scan end the walk as truncated.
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
                            s = s!!.next!!
                            pos = s.pos
                            data = s.data
                            limit = s.limit
                            if (s === headSegment) {
                                s = null
                            }
                        }
                        break
                    }
                    triePos++
                }
            }

            // A non-negative step is an option index; a negative one is the negated trie position
            // of the next node.
            if (nextStep >= 0) {
                return nextStep
            }
            triePos = -nextStep
        }

        return if (selectTruncated) -2 else result
    }
}
