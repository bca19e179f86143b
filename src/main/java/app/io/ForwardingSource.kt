/*
 * An Okio Source that hands every Source member straight to delegate.
 */
package app.io

import okio.Buffer
import okio.Source

class ForwardingSource(
    source: Buffer, private val delegate: Source) : Source by delegate
