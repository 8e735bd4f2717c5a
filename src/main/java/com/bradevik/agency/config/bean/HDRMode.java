package com.bradevik.agency.config.bean;

/**
 * HDR scene setting of the camera; NONE leaves the scene mode as the device has it.
 */
public enum HDRMode {
    NONE(0), ON(1), OFF(2);

    private final int id;

    HDRMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for an unknown id.
     */
    public static HDRMode getHDRModeById(int id) {
        for (HDRMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }
}
