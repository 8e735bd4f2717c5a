/*
 * Two-method contract with no arguments, for starting and stopping a recorder.
 */
package com.bradevik.agency.camera.callback;

public interface RecorderControl {
    void start();
    void stop();
}
