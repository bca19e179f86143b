package com.fenrazo.repository.network

/** A failure that the server reported with its code and message (-100 when the request threw). */
class AboardException(val code: Int, message: String?) : Exception(message)
