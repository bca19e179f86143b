package app.io

import xc.d_2
import xc.i_2

class ForwardingSource(
    source: d_2, private val delegate: i_2) : i_2
