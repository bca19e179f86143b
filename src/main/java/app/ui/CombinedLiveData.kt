/*
 * Merges two LiveData sources: whenever either one emits, the combiner gets the latest value from
 * each and its result is published. The cached values start from each source's current value.
 * Sources are fixed in init, and adding or removing any afterwards throws.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class CombinedLiveData<T, K, S>(
        source1: LiveData<T>,
        source2: LiveData<K>,
        private val combiner: (T?, K?) -> S?
) : MediatorLiveData<S?>() {

    var firstValue: T? = source1.value
    var secondValue: K? = source2.value

    init {
        super.addSource(source1) { value ->
            firstValue = value
            this.value = combiner(value, secondValue)
        }
        super.addSource(source2) { value ->
            secondValue = value
            this.value = combiner(firstValue, value)
        }
    }

    /**
     * init registers through super, so this override blocks only outside callers.
     */
    override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
        throw UnsupportedOperationException()
    }

    override fun <T : Any?> removeSource(toRemove: LiveData<T>) {
        throw UnsupportedOperationException()
    }
}
