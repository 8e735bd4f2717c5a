package com.bradevik.agency.config.bean;

/**
 * Aspect ratios of camera sizes (long side : short side).
 */
public enum Ratio {
    R_4x3(0, 4, 3), R_16x9(1, 16, 9);

    /**
     * How far a size's ratio may be from the nominal one and still count as it.
     */
    private static final double TOLERANCE = 0.05;

    private final int id;
    private final int w;
    private final int h;

    Ratio(int id, int w, int h) {
        this.id = id;
        this.w = w;
        this.h = h;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for an unknown id.
     */
    public static Ratio getRatioById(int id) {
        for (Ratio ratio : values()) {
            if (ratio.id == id) {
                return ratio;
            }
        }
        return null;
    }

    /**
     * The ratio a width x height size has (in either orientation), or null when it fits none,
     * e.g. 1920x1080 gives R_16x9, 1280x960 R_4x3 and 1000x1000 null.
     */
    public static Ratio pickRatio(int width, int height) {
        double value = (double) Math.max(width, height) / Math.min(width, height);
        for (Ratio ratio : values()) {
            if (Math.abs(value - (double) ratio.w / ratio.h) <= TOLERANCE) {
                return ratio;
            }
        }
        return null;
    }
}
