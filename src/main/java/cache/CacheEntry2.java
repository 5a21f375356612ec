package cache;

/** A cache entry as some screens name it (CacheFile.get returns a CacheEntry). */
public interface CacheEntry2 {
}
