/*
 * Wraps a sequence so that iterator() succeeds only once, holding it in an AtomicReference that
 * the first call clears.
 */
package app.sequence;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sequence;

    public OnceSequence(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequence = new AtomicReference<>((Sequence<T>) sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet(null) reads and clears in one atomic step, so even under concurrent calls only
        // one caller gets the iterator. Every later call throws.
        Sequence<T> andSet = this.sequence.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
