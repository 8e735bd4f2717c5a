package com.bradevik.agency.camera;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The supported sizes of a camera; some devices answer null, which becomes an empty list here.
 */
public final class CameraSizes {

    private CameraSizes() {
    }

    public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        return sizes != null ? sizes : new ArrayList<Camera.Size>();
    }

    public static List<Camera.Size> getSupportedPictureSizes(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        return sizes != null ? sizes : new ArrayList<Camera.Size>();
    }
}
