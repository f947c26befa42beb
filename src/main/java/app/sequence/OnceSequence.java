package app.sequence;

import a9.k_2;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sequence;

    public OnceSequence(Sequence<? extends T> sequence) {
        k_2.f(sequence, "sequence");
        this.sequence = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet swaps in null atomically, so even among concurrent callers exactly one
        // receives the wrapped iterator and every later call throws.
        Sequence<T> andSet = this.sequence.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
