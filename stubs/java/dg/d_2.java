package dg;

/** Plain stand-in for the SUEZ-X SDK's (tpmn) banner error, which no registry serves; the app's files name it dg.d_2. */
public class d_2 {
    private final int code;
    private final String message;

    public d_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
