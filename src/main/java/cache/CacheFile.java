package cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One named cache: a folder with one file per key. A put that takes the folder over its size removes the oldest
 * other entries first.
 */
public class CacheFile implements FileCache {
    private final File dir;
    private final long maxBytes;

    CacheFile(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    /** The entry stored under key, or null when there is none or it can't be read. */
    @Override
    public synchronized CacheEntry get(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) return null;
        try {
            return new CacheEntry(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void put(String key, CacheEntry entry) {
        dir.mkdirs();
        File file = new File(dir, key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(entry.data);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        File[] files = dir.listFiles();
        long total = 0;
        for (File f : files) total += f.length();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxBytes) break;
            if (!f.equals(file)) {
                total -= f.length();
                f.delete();
            }
        }
    }

    /** Removes every entry; the cache itself stays. */
    public synchronized void clear() {
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
    }
}
