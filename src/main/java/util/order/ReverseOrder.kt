/*
 * Swaps the arguments to invert natural order; reversing it returns NaturalOrder.
 */
package util.order

// 逆序比较器
internal object ReverseOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any?>> {
        return NaturalOrder
    }
}
