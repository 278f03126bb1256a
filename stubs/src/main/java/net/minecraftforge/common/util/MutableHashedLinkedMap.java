// Stand-in for Forge's MutableHashedLinkedMap: an ordered map whose keys are compared through a key function.
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class MutableHashedLinkedMap<K, V> {
    private final Function<K, ?> identity;
    private final List<Map.Entry<K, V>> entries = new ArrayList<>();

    public MutableHashedLinkedMap(Function<K, ?> identity) { this.identity = identity; }

    private int indexOf(K key) {
        for (int i = 0; i < entries.size(); i++) {
            if (Objects.equals(identity.apply(entries.get(i).getKey()), identity.apply(key))) return i;
        }
        return -1;
    }

    public boolean contains(K key) { return indexOf(key) >= 0; }

    public void put(K key, V value) {
        remove(key);
        entries.add(Map.entry(key, value));
    }

    public void remove(K key) {
        int i = indexOf(key);
        if (i >= 0) entries.remove(i);
    }

    /** Moves or puts {@code key} right after {@code after}; at the end when {@code after} is absent. */
    public void putAfter(K after, K key, V value) {
        remove(key);
        int i = indexOf(after);
        entries.add(i < 0 ? entries.size() : i + 1, Map.entry(key, value));
    }

    public List<K> keys() { return entries.stream().map(Map.Entry::getKey).toList(); }
}
