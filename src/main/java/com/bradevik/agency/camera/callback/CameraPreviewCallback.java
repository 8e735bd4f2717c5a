/*
 * Callback that hands over a Camera once it is ready for use.
 */
package com.bradevik.agency.camera.callback;

import android.hardware.Camera;

public interface CameraPreviewCallback {
    void onCameraReady(Camera camera);
}
