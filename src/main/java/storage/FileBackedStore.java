/*
 * Hands the given File path unchanged to the ScreenUtils constructor.
 */
package storage;

import java.io.File;

import util.ScreenUtils;

public class FileBackedStore extends ScreenUtils {

    public FileBackedStore(File path) {
        super(path);
    }
}
