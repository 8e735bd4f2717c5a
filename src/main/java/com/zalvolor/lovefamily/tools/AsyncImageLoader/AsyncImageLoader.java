package com.zalvolor.lovefamily.tools.AsyncImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 列表图片异步加载：内存中已有的图片立即返回，否则后台下载（ImageLoader）后回调。
 * 复用的 ImageView 已改为加载别的地址时，旧的结果不再回调。
 */
public class AsyncImageLoader {

    /**
     * 所有实例共用的内存缓存，最多占应用内存的 1/8
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    private Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    /**
     * ImageLoader 已由 Application 配置好，context 不再需要
     */
    public AsyncImageLoader(Context context) {
    }

    /**
     * 缓存中的图片，或 null；为 null 时下载完成后在主线程调用 callBack
     */
    public Bitmap loadImage(final ImageView imageView, final String url, final ImageDownloadCallBack callBack) {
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
                    callBack.onImageDownloaded(imageView, loadedImage);
                }
            }
        });
        return null;
    }

    public interface ImageDownloadCallBack {
        void onImageDownloaded(ImageView imageView, Bitmap bitmap);
    }
}
