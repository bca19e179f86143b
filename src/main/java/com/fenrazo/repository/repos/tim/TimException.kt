package com.fenrazo.repository.repos.tim

/** An IM SDK failure with its code and description. */
class TimException(val code: Int, desc: String?) : Exception(desc)
