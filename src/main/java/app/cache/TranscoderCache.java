/*
 * Caches LoadPath objects keyed by data, resource and transcode classes, and locks the map for
 * every read and write. Lookups reuse one pooled key through an atomic swap, while stores always
 * build a fresh key. When put is given a null path it stores a shared sentinel path instead. So
 * get returns the sentinel for a miss that was already recorded, and null for a triple that was
 * never stored; isEmptyPath tells the two apart.
 */
package app.cache;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class TranscoderCache {
    private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    // Key object reused between lookups so a lookup does not allocate a new key each time.
    private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

    // Stored in place of a null path so a cached miss can be told apart from an absent entry.
    private static final LoadPath<?, ?, ?> EMPTY_PATH =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new UnitTranscoder(),
                                    null)),
                    null);

    /**
     * Takes the pooled key and leaves null in its place, so a concurrent caller allocates a new
     * one. The caller must hand the key back through reusableKey.set after use, as get does.
     */
    private MultiClassKey acquireKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey pooled = this.reusableKey.getAndSet(null);
        MultiClassKey key = pooled;
        if (pooled == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        MultiClassKey key = acquireKey(dataClass, resourceClass, transcodeClass);
        LoadPath<Data, TResource, Transcode> loadPath;
        synchronized (this.cache) {
            loadPath = (LoadPath) this.cache.get(key);
        }
        // Returns the borrowed key to the pool after the read; without this, every later lookup
        // would allocate.
        this.reusableKey.set(key);
        return loadPath;
    }

    /**
     * True for the sentinel that put substitutes for a null path; a plain null argument gives
     * false under the equals contract.
     */
    public boolean isEmptyPath(LoadPath<?, ?, ?> loadPath) {
        return EMPTY_PATH.equals(loadPath);
    }

    public void put(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> loadPath) {
        synchronized (this.cache) {
            ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> map = this.cache;
            // A new key for each entry, because the pooled key is overwritten by the next lookup
            // and would change the stored entry's key.
            MultiClassKey key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            if (loadPath == null) {
                loadPath = EMPTY_PATH;
            }
            map.put(key, loadPath);
        }
    }
}
