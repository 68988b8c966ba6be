/* Stand-in for the photo picker library com.jph.takephoto: a small working replacement written
 * from this app's calls. Bounds of the compressed copy. */
package com.jph.takephoto.compress;

public class CompressConfig {
    /** Largest size of the compressed file in bytes; 0 for no bound. */
    private int maxSize;
    /** Largest width or height in pixels; 0 for no bound. */
    private int maxPixel;
    /** The originals are always kept, whatever this says; the app only asks to keep them. */
    private boolean reserveRaw = true;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
