package com.torlevia.indescribable.util.glide;

import com.bumptech.glide.Glide;
import com.torlevia.indescribable.App;

import java.io.File;
import java.util.Locale;

/**
 * Glide's image cache (its disk cache dir under the app's cache), for the settings screen.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private File cacheDir() {
        return Glide.getPhotoCacheDir(App.getContext());
    }

    /**
     * The size as the settings screen shows it, e.g. "0.0K", "12.5K", "3.2M".
     */
    public String getCacheSize() {
        double k = sizeOf(cacheDir()) / 1024.0;
        return k < 1024 ? String.format(Locale.US, "%.1fK", k) : String.format(Locale.US, "%.1fM", k / 1024);
    }

    /**
     * Clears the memory and disk caches; true when nothing is left on disk.
     */
    public boolean isCacheCleared() {
        final Glide glide = Glide.get(App.getContext());
        glide.clearMemory();
        // Glide clears its disk cache only off the main thread; the caller waits for it.
        Thread t = new Thread(glide::clearDiskCache);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            return false;
        }
        return sizeOf(cacheDir()) == 0;
    }

    private static long sizeOf(File f) {
        File[] children = f.listFiles();
        if (children == null) return f.isFile() ? f.length() : 0;
        long size = 0;
        for (File c : children) size += sizeOf(c);
        return size;
    }
}
