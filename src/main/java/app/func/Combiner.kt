/*
 * Declares a two-argument function that is also a property, with an adapter.
 */
package app.func

import kotlin.reflect.KProperty

interface Combiner<D, E, V> : KProperty<V>, (D, E) -> V {

    fun adapter(): Adapter<D, E, V>

    interface Adapter<D, E, V> : Supplier<V>, (D, E) -> V
}
