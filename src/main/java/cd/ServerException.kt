package cd

/** A server error thrown with the server's code and message. */
class ServerException(val code: Int, val errorMessage: String?) : Exception(errorMessage)
