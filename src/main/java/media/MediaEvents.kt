/*
 * An object that holds only the empty Listener interface and has no state.
 */
package media

/**
 * Media event listeners of a player library whose callbacks are not known here; nothing calls a
 * member of them.
 */
object MediaEvents {
    interface Listener
}
