/*
 * Compares values by their own compareTo; reversed returns the ReverseOrder singleton rather than
 * a new comparator.
 */
package util.order

// 自然顺序比较器
internal object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any?>> {
        return ReverseOrder
    }
}
