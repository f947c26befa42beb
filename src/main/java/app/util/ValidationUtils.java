package app.util;

import android.util.Patterns;

/**
 * Form field checks. Every check trims the text first, and null counts as empty.
 */
public class ValidationUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Exactly length characters, e.g. a pincode of 6, an IFSC of 11, a PAN of 10.
     */
    public static boolean isValidLength(String text, int length) {
        return text != null && text.trim().length() == length;
    }

    /**
     * Digits only, at least minLength of them.
     */
    public static boolean isValidAccountNumber(String text, int minLength) {
        return text != null && text.trim().matches("[0-9]{" + minLength + ",}");
    }

    /**
     * Five capital letters, four digits, one capital letter (e.g. ABCDE1234F).
     */
    public static boolean isValidPan(String text) {
        return text != null && text.trim().matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    /**
     * A 10 digit mobile number.
     */
    public static boolean isValidPhone(String text) {
        return text != null && text.trim().matches("[0-9]{10}");
    }

    /**
     * Letters, spaces and dots, at least one letter.
     */
    public static boolean isValidName(String text) {
        return text != null && text.trim().matches("[\\p{L} .]*\\p{L}[\\p{L} .]*");
    }
}
