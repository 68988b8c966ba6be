/*
 * Stores the given image list itself and returns that same list, so changes to it show on both
 * sides.
 */
package com.torlevia.indescribable.bean;

import com.jph.takephoto.model.TImage;
import java.util.List;

public class RefreshPhotoEvent {
    private List<TImage> images;

    public RefreshPhotoEvent(List<TImage> images) {
        this.images = images;
    }

    public List<TImage> getImages() {
        return images;
    }
}
