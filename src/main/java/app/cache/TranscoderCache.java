package app.cache;

import d1.i_2;
import d1.t_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import p1.g_2;

import w1.j_2;

import k.a_2;

/**
 * Lookups and stores all lock the map itself, so every access to it goes through that one monitor.
 */
public class TranscoderCache {
    private final a_2<j_2, t_2<?, ?, ?>> cache = new a_2<>();
    // Key object reused between lookups so a lookup does not allocate a new key each time.
    private final AtomicReference<j_2> reusableKey = new AtomicReference<>();

    // Stored in place of a null path so a cached miss can be told apart from an absent entry.
    private static final t_2<?, ?, ?> EMPTY_PATH =
            new t_2(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new i_2(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new g_2(),
                                    null)),
                    null);

    private j_2 acquireKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // Taking the key out leaves null behind, so two threads never share one key object; a
        // concurrent caller that finds null builds its own.
        j_2 pooled = this.reusableKey.getAndSet(null);
        j_2 key = pooled;
        if (pooled == null) {
            key = new j_2();
        }
        key.a(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public <Data, TResource, Transcode> t_2<Data, TResource, Transcode> get(
            Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        j_2 key = acquireKey(dataClass, resourceClass, transcodeClass);
        t_2<Data, TResource, Transcode> loadPath;
        synchronized (this.cache) {
            loadPath = (t_2) this.cache.get(key);
        }
        // Returns the key for the next lookup; if another thread put one back first, that one is
        // dropped.
        this.reusableKey.set(key);
        // Null means nothing was stored; a stored miss comes back as EMPTY_PATH.
        return loadPath;
    }

    public boolean isEmptyPath(t_2<?, ?, ?> loadPath) {
        return EMPTY_PATH.equals(loadPath);
    }

    public void put(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, t_2<?, ?, ?> loadPath) {
        synchronized (this.cache) {
            a_2<j_2, t_2<?, ?, ?>> map = this.cache;
            // A new key rather than the pooled one, because the pooled key keeps being handed out
            // to later lookups while this one stays in the map.
            j_2 key = new j_2(dataClass, resourceClass, transcodeClass);
            if (loadPath == null) {
                loadPath = EMPTY_PATH;
            }
            map.put(key, loadPath);
        }
    }
}
