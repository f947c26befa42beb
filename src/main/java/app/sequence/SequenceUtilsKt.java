package app.sequence;

import a9.k_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import p8.n_2;

import z8.l_2;

class SequenceUtilsKt extends SequenceUtilsBase {
    public static <T, R> Sequence<R> map(Sequence<? extends T> sequence, l_2<? super T, ? extends R> function1) {
        k_2.f(sequence, "<this>");
        k_2.f(function1, "transform");
        // Nothing is transformed here; elements are mapped only when the result is iterated.
        return new TransformingSequence<>(sequence, function1);
    }

    public static final <T, C extends Collection<? super T>> C toCollection(Sequence<? extends T> sequence, C c) {
        k_2.f(sequence, "<this>");
        k_2.f(c, "destination");
        // Opens one iterator on the source, so a once-only sequence cannot be read again after
        // this.
        Iterator<? extends T> it = sequence.iterator();
        while (it.hasNext()) {
            c.add(it.next());
        }
        return c;
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        k_2.f(sequence, "<this>");
        return n_2.k(toMutableList(sequence));
    }

    public static final <T> List<T> toMutableList(Sequence<? extends T> sequence) {
        k_2.f(sequence, "<this>");
        // A fresh list every call; the caller owns it and may modify it.
        return toCollection(sequence, new ArrayList());
    }
}
