/*
 * Immutable width and height pair with data-class equality and copy.
 */
package app.time

data class Size(val width: Int, val height: Int)
