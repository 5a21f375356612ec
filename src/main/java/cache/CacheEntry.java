package cache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** One cached value (the screens store JSON text), read back whole through getInputStream(). */
public class CacheEntry {
    final byte[] data;

    CacheEntry(byte[] data) {
        this.data = data;
    }

    public static CacheEntry create(String value) {
        return new CacheEntry(value.getBytes(StandardCharsets.UTF_8));
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }
}
