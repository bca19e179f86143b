/*
 * Adds a HashMap from key to list node on top of SafeIterableMap, so get, contains and putIfAbsent
 * look up by hash instead of walking the list, while iteration order still comes from the linked
 * list.
 */
package collections;

import java.util.HashMap;

public class FastIterableMap<K, V> extends SafeIterableMap<K, V> {
  public HashMap<K, Node<K, V>> mHashMap = new HashMap<>();

  @Override
  public Node<K, V> get(K k) {
    return mHashMap.get(k);
  }

  public boolean contains(K k) {
    return mHashMap.containsKey(k);
  }

  @Override
  public V putIfAbsent(K k, V v) {
    Node<K, V> node = get(k);
    if (node != null) {
      return node.mValue;
    } else {
      mHashMap.put(k, put(k, v));
      return null;
    }
  }

  @Override
  public V remove(K k) {
    V removed = super.remove(k);
    mHashMap.remove(k);
    return removed;
  }
}
