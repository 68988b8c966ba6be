/* Stand-in for the photo picker library com.jph.takephoto: a small working replacement written
 * from this app's calls. General picker options. */
package com.jph.takephoto.model;

public class TakePhotoOptions {
    /** Turn pictures upright by their EXIF orientation. */
    private boolean correctImage;

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
