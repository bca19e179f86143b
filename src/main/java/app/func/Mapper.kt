package app.func

interface Mapper<T, V> : Producer<V>, (T) -> V {

    fun adapter(): Adapter<T, V>

    interface Adapter<T, V> : Supplier<V>, (T) -> V
}
