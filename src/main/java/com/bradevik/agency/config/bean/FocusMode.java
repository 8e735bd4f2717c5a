package com.bradevik.agency.config.bean;

/**
 * Focus behaviour of the camera preview. In both modes a tap focuses on the tapped spot; AUTO
 * also focuses again before each shot, TOUCH shoots with the focus of the last tap.
 */
public enum FocusMode {
    AUTO(0), TOUCH(1);

    private final int id;

    FocusMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for an unknown id.
     */
    public static FocusMode getFocusModeById(int id) {
        for (FocusMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }
}
