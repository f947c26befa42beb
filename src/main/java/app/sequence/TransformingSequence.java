/*
 * A lazy mapping sequence: each iterator() call opens a new iterator on the source and applies the
 * transformer to an element only when next() asks for it.
 */
package app.sequence;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class TransformingSequence<T, R> implements Sequence<R> {
    private final Sequence<T> source;
    private final Function1<T, R> transformer;

    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.source = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }

    /**
     * Static accessors through which the anonymous iterator reads the source and transformer of
     * its enclosing instance.
     */
    public static final Sequence getSource(TransformingSequence transformingSequence) {
        return transformingSequence.source;
    }

    public static final Function1 getTransformer(TransformingSequence transformingSequence) {
        return transformingSequence.transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            // A new source iterator is made for each iterator() call, so the source's own
            // single-use rules apply: a once-only source fails on the second call.
            private final Iterator<T> iterator = TransformingSequence.getSource(TransformingSequence.this).iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public R next() {
                // The transformer runs per element on demand and nothing is cached, so iterating
                // twice calls it twice.
                return (R) TransformingSequence.getTransformer(TransformingSequence.this).invoke(iterator.next());
            }

            @Override
            public void remove() {
                // Removal is refused because the elements are computed, not stored.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
