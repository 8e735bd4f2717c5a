package com.bradevik.agency.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Picture helpers: sampling, shrinking photos before upload, QR codes and shareable file URIs.
 */
public final class BitmapUtils {

    /**
     * Authority of the FileProvider declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.bradevik.agency.fileprovider";

    /**
     * A photo whose longer side exceeds this many pixels, or whose file exceeds MAX_BYTES, is
     * re-encoded.
     */
    private static final int MAX_SIDE = 1280;
    private static final long MAX_BYTES = 500 * 1024;
    private static final int JPEG_QUALITY = 80;

    private BitmapUtils() {
    }

    /**
     * Power-of-two sample size that brings half of each side within the requested size, e.g. 4
     * for a 3264x2448 picture and 800x800 (decoded as 816x612).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Copies the picture at sourcePath into the app's photo folder under a new name, so that a later
     * compressIfOversized changes the copy and not the user's own file.
     */
    public static File copyToPhotoDir(String sourcePath) throws IOException {
        File target = new File(StringUtils2.photoDir, System.currentTimeMillis() + ".jpg");
        InputStream in = new FileInputStream(sourcePath);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return target;
    }

    /**
     * Re-encodes the picture at path in place as a JPEG of at most MAX_SIDE pixels on its longer
     * side when it is larger than that or than MAX_BYTES; the EXIF rotation is applied to the
     * pixels, since the new file has no EXIF data. Smaller pictures are left alone.
     */
    public static void compressIfOversized(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new IOException("no such file: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= MAX_SIDE && file.length() <= MAX_BYTES) {
            return;
        }

        int degrees = readRotation(path);
        options.inSampleSize = calculateInSampleSize(options, MAX_SIDE, MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }

        Matrix matrix = new Matrix();
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            matrix.postScale(scale, scale);
        }
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
    }

    /**
     * Same as compressIfOversized for a file; a failure is only logged. A null file is skipped.
     */
    public static void compressImageFile(File file) {
        if (file == null) {
            return;
        }
        try {
            compressIfOversized(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int readRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A width x height QR code of the text, black on white, or null when the text is empty or
     * cannot be encoded.
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * A Uri other apps may open (camera output, APK install): a FileProvider content:// Uri from
     * Android 7.0 on, a file:// Uri before. Callers grant the read permission on their intent.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
