/*
 * Draws nextInt(5, 10) a hundred times and requires each value to be at least 5 and below 10, with
 * the upper bound excluded.
 */
package app.random;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThreadLocalRandomProviderTest {
    @Test
    public void givesValuesInRange() {
        ThreadLocalRandomProvider random = new ThreadLocalRandomProvider();
        for (int i = 0; i < 100; i++) {
            int value = random.nextInt(5, 10);
            assertTrue(value >= 5 && value < 10);
        }
    }
}
