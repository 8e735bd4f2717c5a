package com.bradevik.agency.config.bean;

/**
 * Picture quality steps. Declared from the largest picture size to the smallest: the camera
 * screen pairs values() in this order with the sizes sorted largest first.
 */
public enum Quality {
    HIGH(0), MEDIUM(1), LOW(2);

    private final int id;

    Quality(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for an unknown id.
     */
    public static Quality getQualityById(int id) {
        for (Quality quality : values()) {
            if (quality.id == id) {
                return quality;
            }
        }
        return null;
    }
}
