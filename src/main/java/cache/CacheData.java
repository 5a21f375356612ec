package cache;

/** Makes cache entries, as SuperPointView names it. */
public final class CacheData {
    private CacheData() { }

    public static CacheEntry create(String value) {
        return CacheEntry.create(value);
    }
}
