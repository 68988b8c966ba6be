/* Stand-in for the photo picker library com.jph.takephoto: a small working replacement written
 * from this app's calls. One picked picture. */
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    public enum FromType {CAMERA, OTHER}

    /** The picture as picked: a file path, or the content Uri when it has no file. */
    private String originalPath;
    /** The JPEG copy within the CompressConfig's bounds, in the app's cache dir. */
    private String compressPath;
    private FromType fromType;
    /** Set by the app's photo grid: whether this picture is a paid one. */
    private boolean check;

    public TImage(String path, FromType fromType) {
        this.originalPath = path;
        this.fromType = fromType;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public FromType getFromType() {
        return fromType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
