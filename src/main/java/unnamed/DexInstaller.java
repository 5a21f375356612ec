package unnamed;

import android.content.Context;

/**
 * Loads an app's secondary dex files. From API 21 (the app needs 23) the runtime loads every dex
 * of the package itself, so there is nothing left to load.
 */
public class DexInstaller {
    public static void install(Context context) {
    }
}
