/*
 * Pins ValidationUtils' field rules with accepted and refused samples, most refused ones being
 * near misses of an accepted one.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The registration, profile and bank forms accept or refuse fields by these rules. */
@RunWith(RobolectricTestRunner.class)
public class ValidationUtilsTest {

    @Test
    public void bankFieldsFollowPanAccountAndCodeRules() {
        assertTrue(ValidationUtils.isValidPan("ABCDE1234F"));
        // A digit where the accepted sample has its fifth letter is refused, as is the accepted
        // pattern written in lower case.
        assertFalse(ValidationUtils.isValidPan("ABCD12345F"));
        assertFalse(ValidationUtils.isValidPan("abcde1234f"));
        // The second argument is the required length: nine digits pass, eight fail, and a letter
        // among nine characters fails.
        assertTrue(ValidationUtils.isValidAccountNumber("123456789", 9));
        assertFalse(ValidationUtils.isValidAccountNumber("12345678", 9));
        assertFalse(ValidationUtils.isValidAccountNumber("1234S6789", 9));
        // Only the length is checked here: eleven characters pass, ten fail.
        assertTrue(ValidationUtils.isValidLength("SBIN0001234", 11));
        assertFalse(ValidationUtils.isValidLength("SBIN000123", 11));
    }

    @Test
    public void contactFieldsFollowEmailPhoneAndNameRules() {
        assertTrue(ValidationUtils.isValidEmail("field.officer@goa.in"));
        assertFalse(ValidationUtils.isValidEmail("field.officer@"));
        assertTrue(ValidationUtils.isValidPhone("9876543210"));
        // Nine digits are refused where ten are accepted.
        assertFalse(ValidationUtils.isValidPhone("987654321"));
        assertTrue(ValidationUtils.isValidName("Maria D. Souza"));
        // RegisterDetailActivity refuses a mobile that reads as a name.
        assertFalse(ValidationUtils.isValidName("9876543210"));
        // Blank text counts as empty, and null is answered without throwing.
        assertFalse(ValidationUtils.isNotEmpty("   "));
        assertFalse(ValidationUtils.isNotEmpty(null));
    }
}
