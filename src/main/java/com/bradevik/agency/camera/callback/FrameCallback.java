/*
 * Callback that receives a frame as a byte array together with a length argument.
 */
package com.bradevik.agency.camera.callback;

public interface FrameCallback{
    void onFrame(byte src[],int length);
}
