// Stand-in for the UMP consent SDK (not served here): a consent form or information error.
package k4;

public class h_2 {
    private final int code;
    private final String message;

    public h_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return code + ": " + message;
    }
}
