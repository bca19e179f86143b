package app.func

interface Combiner<D, E, V> : Producer<V>, (D, E) -> V {

    fun adapter(): Adapter<D, E, V>

    interface Adapter<D, E, V> : Supplier<V>, (D, E) -> V
}
