package cache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's named file caches, each a folder under the app's files dir ("filecache/NAME"), so that they outlive the
 * process. initialize() must run before getInstance().
 */
public class CacheManager {
    private static CacheManager instance;

    private final File root;
    private final Map<String, CacheFile> caches = new HashMap<>();

    private CacheManager(File root) {
        this.root = root;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new CacheManager(new File(context.getApplicationContext().getFilesDir(), "filecache"));
        }
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /** Whether a cache of this name exists, made in this run or an earlier one. */
    public synchronized boolean has(String name) {
        return caches.containsKey(name) || new File(root, name).isDirectory();
    }

    /** Makes the cache NAME, empty, that holds at most sizeKb kilobytes. */
    public synchronized void create(String name, int sizeKb) {
        CacheFile cache = new CacheFile(new File(root, name), sizeKb * 1024L);
        cache.clear();
        caches.put(name, cache);
    }

    /** The cache NAME, or null when there is none. */
    public synchronized CacheFile get(String name) {
        CacheFile cache = caches.get(name);
        File dir = new File(root, name);
        if (cache == null && dir.isDirectory()) {
            // Made in an earlier run: its size is not known here, so it is not trimmed.
            cache = new CacheFile(dir, Long.MAX_VALUE);
            caches.put(name, cache);
        }
        return cache;
    }
}
