package com.bradevik.agency.view.photoselector.photoselector.model;

import java.io.Serializable;

/**
 * A picked image: the absolute path of its file.
 */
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
