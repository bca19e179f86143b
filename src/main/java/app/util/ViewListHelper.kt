package app.util

object ViewListHelper {
    fun <T> asList(vararg items: T): List<T> = items.toList()
}
