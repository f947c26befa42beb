/*
 * Parses a full violation-master row with Gson, checks its getters including the int points and
 * the dontallow flag, then compares rows by id.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import org.junit.Test;

/** The violation master arrives as JSON with the server's lower-case keys; Gson binds them by @SerializedName. */
public class ViolationJsonTest {

    @Test
    public void violationMasterRowBindsTheServerKeysAndComparesById() {
        Gson gson = new Gson();
        Violation v = gson.fromJson("{\"violationid\":\"V7\",\"violationname\":\"Littering\",\"points\":5,"
                + "\"category\":\"B\",\"sentinelyn\":\"Y\",\"activeyn\":\"Y\",\"dontallow\":\"N\"}", Violation.class);
        assertEquals("V7", v.getViolationId());
        assertEquals("Littering", v.getViolationName());
        assertEquals(5, v.getPoints());
        assertEquals("N", v.getDontAllow());

        Violation same = gson.fromJson("{\"violationid\":\"V7\",\"points\":1}", Violation.class);
        Violation other = gson.fromJson("{\"violationid\":\"V8\"}", Violation.class);
        // Rows with the same violationid are equal even when their other fields differ or are
        // missing, and a different id makes them unequal.
        assertEquals(v, same);
        assertNotEquals(v, other);
    }
}
