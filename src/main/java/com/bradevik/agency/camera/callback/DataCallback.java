/*
 * Callback that receives one byte array of data on each call.
 */
package com.bradevik.agency.camera.callback;

public interface DataCallback {
    void onData(byte[] vedio);
}
