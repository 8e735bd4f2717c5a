package com.bradevik.agency.tools;

import android.content.Context;
import android.widget.ImageView;

/**
 * Thin access to the app's image loader (Universal Image Loader, set up in BaseApplication).
 * Takes http(s) URLs and "file://" URIs.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /**
     * Shows the picture at url in imageView.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        getInstance().displayImage(url, imageView);
    }
}
