package util;

import java.io.File;

/**
 * Base of storage/FileBackedStore: holds the file that the store is backed by.
 */
public class ScreenUtils {

    protected final File path;

    public ScreenUtils(File path) {
        this.path = Checks.checkNotNull(path);
    }
}
