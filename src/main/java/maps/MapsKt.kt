package maps

/**
 * Returns a new read-only map containing the specified [pairs] of key-value pairs.
 *
 * The returned map preserves the entry iteration order of the original array.
 */
public fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> =
    if (pairs.size > 0) {
        // Sized up front from the pair count so the map is not resized while filling.
        val map = LinkedHashMap<K, V>((pairs.size / 0.75f).toInt() + 1)
        for (pair in pairs) {
            // A repeated key replaces the earlier value but keeps the slot where that key first
            // appeared.
            map.put(pair.first, pair.second)
        }
        map
    } else emptyMap()

/**
 * Puts all key-value pairs of the given collection into the [destination] mutable map and returns it.
 *
 * If any of two pairs would have the same key the last one gets added to the map.
 */
public inline fun <K, V, M : MutableMap<in K, in V>> Iterable<Pair<K, V>>.putPairsTo(destination: M): M {
    forEach { (key, value) ->
        destination.put(key, value)
    }
    return destination
}

/**
 * Returns a new mutable map containing all entries of this map in their original order.
 */
public fun <K, V> Map<out K, V>.toMutableMap(): MutableMap<K, V> = LinkedHashMap(this)
