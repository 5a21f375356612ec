package app.net;

/**
 * Logging hook; logging is disabled, so calls do nothing.
 */
public class Logger {
    public static final boolean isLog = false;

    public static void log(String level, String                    tag, String msg) {
    }

}
