package com.bradevik.agency.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads bitmaps for list rows: a bitmap already in memory comes back at once, any other is
 * fetched in the background and handed to the listener. When a recycled ImageView has been asked
 * for another url in the meantime, the older result is not delivered.
 */
public class BitmapLoader {

    /**
     * Bitmaps loaded by any BitmapLoader, up to an eighth of the app's memory.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    private final Context context;
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * The cached bitmap for url, or null; in the latter case listener.onBitmapLoaded is called on
     * the main thread once the bitmap has arrived.
     */
    public Bitmap load(final ImageView imageView, final String url, final BitmapLoadListener listener) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            pending.remove(imageView);
            return cached;
        }
        pending.put(imageView, url);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    return;
                }
                cache.put(url, loadedImage);
                if (url.equals(pending.get(imageView))) {
                    pending.remove(imageView);
                    listener.onBitmapLoaded(imageView, loadedImage);
                }
            }
        });
        return null;
    }

    public interface BitmapLoadListener {
        void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
    }
}
