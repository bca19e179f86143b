package app.text

object StringFormatter {
    fun format(format: String, vararg args: Any?): String = String.format(format, *args)
}
