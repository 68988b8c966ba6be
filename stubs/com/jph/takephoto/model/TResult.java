/* Stand-in for the photo picker library com.jph.takephoto: a small working replacement written
 * from this app's calls. The pictures one pick or capture gave. */
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first picture, or null if there is none. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
