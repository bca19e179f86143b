/*
 * Declares a one-argument function that is also a property, with an adapter.
 */
package app.func

import kotlin.reflect.KProperty

interface Mapper<T, V> : KProperty<V>, (T) -> V {

    fun adapter(): Adapter<T, V>

    interface Adapter<T, V> : Supplier<V>, (T) -> V
}
