/*
 * Turns an iterator into a sequence and limits sequences to a single pass.
 */
package app.sequence;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.Iterator;

class SequencesKt {
    public static <T> Sequence<T> asSequence(final Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        // An iterator can be walked only once, so the wrapper makes a second iterator() call throw
        // instead of returning the spent iterator.
        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // A sequence that is already limited is returned as is, with no second wrapper.
        return sequence instanceof OnceSequence ? (Sequence<T>) sequence : new OnceSequence<>(sequence);
    }
}
