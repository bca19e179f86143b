/*
 * Keeps key/value nodes in a doubly linked list in insertion order and finds them by a linear scan
 * from mStart. Each iterator handed out by iterator() or supportedIterator() is registered in the
 * weak iterators map, and remove() calls onNodeRemoved on every registered one before unlinking
 * the node, so iterators can step off it. AscendingIterator stops at the tail captured when it was
 * made, so later puts are not visited; SupportedIterator follows live links and does reach them.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Linked map whose iterators stay valid when entries are removed during iteration.
 * <p>
 * Non thread safe.
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

  // Registered iterators are told about removed nodes; weak keys let unused iterators be collected.
  public WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
  /**
   * Node count: put adds one per call even for a key already present, since put does not check for
   * duplicates.
   */
  public int mSize = 0;

  /**
   * Compares using each stored key's equals and returns the first match; a null k never matches.
   */
  public Node<K, V> get(K k) {
    Node<K, V> node = mStart;
    for (; node != null; node = node.mNext) {
      if (node.mKey.equals(k)) {
        return node;
      }
    }
    return null;
  }

  public SupportedIterator supportedIterator() {
    SupportedIterator result = new SupportedIterator();
    iterators.put(result, false);
    return result;
  }

  /**
   * Appends at the tail and returns the new node; with a repeated key both nodes stay, and get
   * finds only the earlier one.
   */
  public Node<K, V> put(K key, V v) {
    Node<K, V> node = new Node<>(key, v);
    mSize++;
    if (mEnd == null) {
      mStart = node;
      mEnd = mStart;
      return node;
    }

    mEnd.mNext = node;
    node.mPrevious = mEnd;
    mEnd = node;
    return node;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SafeIterableMap)) {
      return false;
    }
    SafeIterableMap map = (SafeIterableMap) obj;
    if (mSize != map.mSize) {
      return false;
    }
    Iterator<Map.Entry<K, V>> iterator1 = iterator();
    Iterator<Map.Entry<K, V>> iterator2 = map.iterator();
    while (iterator1.hasNext() && iterator2.hasNext()) {
      Map.Entry<K, V> next1 = iterator1.next();
      Object next2 = iterator2.next();
      // Entries are compared pairwise in list order, so maps holding the same entries in different
      // orders are not equal.
      if ((next1 == null && next2 != null)
          || (next1 != null && !next1.equals(next2))) {
        return false;
      }
    }
    return !iterator1.hasNext() && !iterator2.hasNext();
  }

  @Override
  public int hashCode() {
    int h = 0;
    Iterator<Map.Entry<K, V>> i = iterator();
    while (i.hasNext()) {
      // The sum does not depend on order, so maps that equals rejects only because of order still
      // share a hash code.
      h += i.next().hashCode();
    }
    return h;
  }

  @Override
  public Iterator<Map.Entry<K, V>> iterator() {
    AscendingIterator<K, V> iterator = new AscendingIterator<>(mStart, mEnd);
    iterators.put(iterator, false);
    return iterator;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("[");
    Iterator<Map.Entry<K, V>> i = iterator();
    while (i.hasNext()) {
      sb.append(i.next().toString());
      if (i.hasNext()) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }

  // 不存在时添加，存在时返回已有的值
  public V putIfAbsent(K k, V v) {
    Node<K,V> node = get(k);
    if (node != null) {
      return node.mValue;
    } else {
      put(k, v);
      return null;
    }
  }

  // 删除节点
  public V remove(K k) {
    Node<K, V> toRemove = get(k);
    if (toRemove == null) {
      // 如果要删除的节点不存在
      return null;
    }
    // 删除一个节点
    mSize--;
    // Iterators are told before the links change, because their handlers step through the removed
    // node's mNext or mPrevious, which are cleared below.
    if (!iterators.isEmpty()) {
      // 遍历迭代器，有节点删除，则会调用接口
      for (NodeRemovalListener<K, V> iter : iterators.keySet()) {
        iter.onNodeRemoved(toRemove);
      }
    }
    if (toRemove.mPrevious != null) {
      // 当删除的节点不是头节点，那么前一个节点的后节点即为删除节点的后节点
      toRemove.mPrevious.mNext = toRemove.mNext;
    } else {
      // 如果删除的为头节点，那么对应的mStart是下一个节点
      mStart = toRemove.mNext;
    }

    if (toRemove.mNext != null) {
      toRemove.mNext.mPrevious = toRemove.mPrevious;
    } else {
      // 最后一个节点
      mEnd = toRemove.mPrevious;
    }

    toRemove.mNext = null;
    toRemove.mPrevious = null;
    // 返回被删除节点的值
    return toRemove.mValue;
  }

  public interface NodeRemovalListener<K, V> {
    void onNodeRemoved(Node<K, V> node);
  }

  public static abstract class ListIterator<K, V>
      implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
    public Node<K, V> mExpectedEnd;
    public Node<K, V> mNext;

    public ListIterator(Node<K, V> start, Node<K, V> expectedEnd) {
      mExpectedEnd = expectedEnd;
      mNext = start;
    }

    @Override
    public void onNodeRemoved(Node<K, V> entry) {
      // Removing the single node left between mNext and the end finishes the iteration.
      if (mExpectedEnd == entry && entry == mNext) {
        mNext = null;
        mExpectedEnd = null;
      }

      // The end moves back one node, so the iteration still stops at the last live node of its
      // range.
      if (mExpectedEnd == entry) {
        mExpectedEnd = stepBack(mExpectedEnd);
      }

      // mNext moves on only after the end is adjusted, so nextNode compares against the new end.
      // Example: ascending over A, B, C with mNext at B; removing B sets mNext to C.
      if (mNext == entry) {
        mNext = nextNode();
      }
    }

    public abstract Node<K,V> stepBack(Node<K,V> end);
    public abstract Node<K,V> step(Node<K,V> start);

    private Node<K, V> nextNode() {
      final boolean nextIsEmpty = (mNext == mExpectedEnd || mExpectedEnd == null);
      return nextIsEmpty ? null : step(mNext);
    }
    @Override
    public boolean hasNext() {
      return mNext != null;
    }
    @Override
    public Map.Entry<K, V> next() {
      // When exhausted it returns null rather than throwing NoSuchElementException.
      Node<K, V> result = mNext;
      mNext = nextNode();
      return result;
    }
  }

  // 升序
  public static class AscendingIterator<K, V> extends ListIterator<K, V> {
    public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
      super(start, expectedEnd);
    }

    @Override
    public Node<K,V> stepBack(Node<K,V> end) {
      return end.mPrevious;
    }

    @Override
    public Node<K,V> step(Node<K,V> start) {
      return start.mNext;
    }
  }

  // 降序
  public static class DescendingIterator<K, V> extends ListIterator<K, V> {

    public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
      super(start, expectedEnd);
    }

    @Override
    public Node<K, V> stepBack(Node<K, V> end) {
      return end.mNext;
    }

    @Override
    public Node<K, V> step(Node<K, V> start) {
      return start.mPrevious;
    }
  }

  public class SupportedIterator
      implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {
    public Node<K, V> mCurrent;
    // true until next() has been called for the first time
    public boolean mStart = true;

    @Override
    public void onNodeRemoved(Node<K, V> node) {
      // If its current node is removed, it steps back to the previous node, so the next call
      // returns the removed node's successor. With no previous node it goes back to the start
      // state and resumes at the map's new head. Example: over A, B, C at B, removing B makes
      // next() return C.
      if (node == mCurrent) {
        mCurrent = mCurrent.mPrevious;
        mStart = mCurrent == null;
      }
    }

    @Override
    public boolean hasNext() {
      if (mStart) {
        // Qualified because the iterator's own mStart flag hides the map's head field.
        return SafeIterableMap.this.mStart != null;
      }
      return mCurrent != null && mCurrent.mNext != null;
    }

    @Override
    public Map.Entry<K, V> next() {
      if (mStart) {
        mStart = false;
        mCurrent = SafeIterableMap.this.mStart;
      } else {
        mCurrent = mCurrent != null ? mCurrent.mNext : null;
      }
      return mCurrent;
    }
  }

  /**
   * Head and tail are both null exactly when the map is empty.
   */
  public Node<K, V> mStart;
  public Node<K, V> mEnd;

  public static class Node<K, V> implements Map.Entry<K, V> {
    public Node<K, V> mNext;
    public Node<K, V> mPrevious;
    public final K mKey;
    public final V mValue;
    public Node(K key, V value) {
      mKey = key;
      mValue = value;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof Node)) {
        return false;
      }
      Node entry = (Node) obj;
      // Equality uses key and value; a null key or value in this node throws NullPointerException
      // here and in hashCode.
      return mKey.equals(entry.mKey) && mValue.equals(entry.mValue);
    }

    @Override
    public K getKey() {
      return mKey;
    }

    @Override
    public V getValue() {
      return mValue;
    }

    @Override
    public String toString() {
      return mKey + "=" + mValue;
    }

    @Override
    public V setValue(V value) {
      // Entries cannot be changed because mValue is final.
      throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public int hashCode() {
      return mKey.hashCode() ^ mValue.hashCode();
    }
  }

}
