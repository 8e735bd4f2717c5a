/*
 * Stand-in for the photo selector library's PhotoModel (com.photoselector, not served by any
 * registry): a picked image, the absolute path of its file.
 */
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
