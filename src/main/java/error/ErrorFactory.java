package error;

/**
 * Builds the exception that Logger records for a non-fatal fault (bad location, device time ...).
 */
public class ErrorFactory {

    public static Exception create(String message) {
        return new Exception(message);
    }
}
