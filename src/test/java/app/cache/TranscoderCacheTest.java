/*
 * Checks that a (String, Integer, Long) key that was never stored in TranscoderCache gives null,
 * while one stored with null comes back as a value isEmptyPath recognises.
 */
package app.cache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TranscoderCacheTest {
    @Test
    public void cachedMissComesBackAsEmptyPath() {
        TranscoderCache cache = new TranscoderCache();
        assertNull(cache.get(String.class, Integer.class, Long.class));
        cache.put(String.class, Integer.class, Long.class, null);
        assertTrue(cache.isEmptyPath(cache.get(String.class, Integer.class, Long.class)));
    }
}
