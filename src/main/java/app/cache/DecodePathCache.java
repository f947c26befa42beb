/*
 * Caches lists of classes keyed by an ordered triple of classes, and holds the map's own lock for
 * every read and write. A lookup borrows one pooled key, fills it with the three classes, reads
 * the map and puts the key back. A store always builds a fresh key, because the pooled one is
 * overwritten on the next lookup.
 */
package app.cache;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

public class DecodePathCache {
    private final ArrayMap<MultiClassKey, List<Class<?>>> cache;
    // Key object reused between lookups so a lookup does not allocate a new key each time.
    private final AtomicReference<MultiClassKey> reusableKey;

    public DecodePathCache() {
        this.reusableKey = new AtomicReference<>();
        this.cache = new ArrayMap<>();
    }

    public List<Class<?>> get(Class<?> firstClass, Class<?> secondClass, Class<?> thirdClass) {
        // Leaves null in the slot, so a concurrent caller finds no pooled key and allocates its
        // own; two threads never fill the same key.
        MultiClassKey pooled = this.reusableKey.getAndSet(null);
        MultiClassKey key = pooled;
        if (pooled == null) {
            key = new MultiClassKey(firstClass, secondClass, thirdClass);
        } else {
            key.set(firstClass, secondClass, thirdClass);
        }
        List<Class<?>> list;
        synchronized (this.cache) {
            list = this.cache.get(key);
        }
        // Handing the key back is safe because put never stores a pooled key.
        this.reusableKey.set(key);
        return list;
    }

    public void put(Class<?> firstClass, Class<?> secondClass, Class<?> thirdClass, List<Class<?>> list) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(firstClass, secondClass, thirdClass), list);
        }
    }
}
