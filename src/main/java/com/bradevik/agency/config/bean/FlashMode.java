package com.bradevik.agency.config.bean;

/**
 * Flash setting of the camera screen, looked up by its stored id.
 */
public enum FlashMode {
    ON(0), AUTO(1), OFF(2);

    private final int id;

    FlashMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for an unknown id.
     */
    public static FlashMode getFlashModeById(int id) {
        for (FlashMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }
}
