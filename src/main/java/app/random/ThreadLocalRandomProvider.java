package app.random;

import checks.NullChecks;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends platform.DelegatingRandom {
    @Override
    public Random getDelegate() {
        // Fetched on every call so each calling thread gets its own generator instead of one
        // shared instance.
        ThreadLocalRandom current = ThreadLocalRandom.current();
        NullChecks.checkExpressionNotNull(current, "current()");
        return current;
    }
}
