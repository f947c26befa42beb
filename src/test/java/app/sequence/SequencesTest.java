/*
 * Checks two rules of the sequence helpers. Mapping an iterator-backed sequence runs nothing until
 * toList pulls the elements, and then maps each element exactly once. A sequence made from an
 * iterator rejects a second iterator call with IllegalStateException, because that iterator is
 * already used up.
 */
package app.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.sequences.Sequence;

import org.junit.Test;

public class SequencesTest {
    @Test
    public void iteratorSequenceIsOnceOnlyAndMapIsLazy() {
        AtomicInteger calls = new AtomicInteger();
        Sequence<Integer> source = SequencesKt.asSequence(Arrays.asList(1, 2, 3).iterator());
        Sequence<String> mapped = SequenceUtilsKt.map(source, n -> {
            calls.incrementAndGet();
            return "#" + n;
        });
        assertEquals(0, calls.get());
        assertEquals(Arrays.asList("#1", "#2", "#3"), SequenceUtilsKt.toList(mapped));
        assertEquals(3, calls.get());
        assertThrows(IllegalStateException.class, source::iterator);
    }
}
