/*
 * Encodes an empty ResultList with the encoder from ResultList.buildRequest and expects a JSON
 * object whose logRequest key holds an empty array, so an empty batch still carries the key.
 */
package app.model2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultListTest {
    @Test
    public void encodesTheBatchAsJson() {
        assertEquals("{\"logRequest\":[]}",
                ResultList.buildRequest().encode(ResultList.create(Collections.emptyList())));
    }
}
