package app.cache;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import w1.j_2;

import k.a_2;

public class DecodePathCache {
    private final a_2<j_2, List<Class<?>>> cache;
    // Key object reused between lookups so a lookup does not allocate a new key each time.
    private final AtomicReference<j_2> reusableKey;

    public DecodePathCache() {
        this.reusableKey = new AtomicReference<>();
        this.cache = new a_2<>();
    }

    public List<Class<?>> get(Class<?> firstClass, Class<?> secondClass, Class<?> thirdClass) {
        // Same pooling as TranscoderCache: a caller that finds the slot empty builds a key of its
        // own.
        j_2 pooled = this.reusableKey.getAndSet(null);
        j_2 key = pooled;
        if (pooled == null) {
            key = new j_2(firstClass, secondClass, thirdClass);
        } else {
            key.a(firstClass, secondClass, thirdClass);
        }
        List<Class<?>> list;
        synchronized (this.cache) {
            list = this.cache.get(key);
        }
        this.reusableKey.set(key);
        // Null when nothing was stored for these three classes.
        return list;
    }

    public void put(Class<?> firstClass, Class<?> secondClass, Class<?> thirdClass, List<Class<?>> list) {
        synchronized (this.cache) {
            // Always a fresh key, since the pooled one is reused by later lookups.
            this.cache.put(new j_2(firstClass, secondClass, thirdClass), list);
        }
    }
}
