/*
 * Orders nodes by linking each to its neighbours in both directions, with additions placed just
 * before the head. Walking next from the head therefore meets nodes oldest first.
 */
package mutex

import state.Symbol

/**
 * Answer of [LinkedListNode.CondAddOp.prepare] that refuses the add.
 */
@JvmField
val CONDITION_FALSE = Symbol("CONDITION_FALSE")

/**
 * A node of a circular doubly linked list; a lone node is an empty list head. Callers guard it
 * with their own lock (the coroutine library's lock-free list does this without one).
 */
open class LinkedListNode {
    var next: LinkedListNode = this
    var prev: LinkedListNode = this

    /**
     * Appends [node] before this head, unless [op] refuses; true when it was added.
     */
    fun addLastIf(node: LinkedListNode, op: CondAddOp): Boolean {
        // Any non-null answer refuses, not only CONDITION_FALSE; prepare is handed this head.
        if (op.prepare(this) != null) {
            return false
        }
        // Adding A and then B to an empty head H gives H→A→B→H. The old last node's next is
        // rewired before prev moves, because afterwards prev already names the new node.
        node.prev = prev
        node.next = this
        prev.next = node
        prev = node
        return true
    }

    /**
     * Unlinks this node; a node that is not in a list stays as it is.
     */
    fun remove() {
        prev.next = next
        next.prev = prev
        // Pointing back at itself makes a second remove change nothing.
        next = this
        prev = this
    }

    /**
     * Condition of an add: [prepare] returns null to allow it, [CONDITION_FALSE] to refuse.
     */
    abstract class CondAddOp(@JvmField val newNode: LinkedListNode) {
        abstract fun prepare(affected: LinkedListNode): Any?
    }
}
