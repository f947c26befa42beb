/*
 * Encrypts a key string and checks the output differs from it. A second StringCipher built the
 * same way must decrypt it back to the key. Decrypting the text with its last two characters cut
 * off must throw.
 */
package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StringCipherTest {

    @Test
    public void keyRoundTripsAndTamperedTextFails() throws Exception {
        StringCipher cipher = new StringCipher(null);
        String key = "ALERTLIST|U-7|NA";
        String wire = cipher.encrypt(key);

        assertNotEquals(key, wire);
        assertEquals(key, new StringCipher(null).decrypt(wire));

        try {
            cipher.decrypt(wire.substring(0, wire.length() - 2));
            fail("a cut cipher text must not decrypt");
        } catch (Exception expected) {
            // the SOAP reply path treats this as empty data
        }
    }
}
