/*
 * Full-screen landscape capture screen built on the legacy android.hardware.Camera and a
 * SurfaceView. The surface callback drives the camera's life. It opens the camera and starts
 * preview when the surface is created, chooses picture and preview sizes when the surface changes,
 * and releases the camera when the surface is destroyed. Outside that window camera is null. The
 * shutter button or the hardware camera key calls takePicture. The JPEG bytes land in photoBundle,
 * preview stops and captureState becomes 1. Cancel restarts preview. OK downsamples the bytes,
 * writes a JPEG under StringUtils2.photoDir when external storage is mounted, returns its Uri as
 * the "output" extra, and finishes.
 */
package com.bradevik.agency.activity.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.camera.CameraSizes;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class MyCameraActivity extends BaseActivity implements OnClickListener {

	private ImageView cancelButton;
	private ImageView shutterButton;
	private ImageView okButton;
	private TextView backButton;
	private ImageView flashButton;
	private SurfaceView surfaceView;
	private Camera camera;
	private List<Size> previewSizes;
	private List<Size> pictureSizes;

	private Size previewSize;
	private Size pictureSize;
	/**
	 * Set by setupFlashButton once the camera is open. The flash button is only shown and wired
	 * when this is true.
	 */
	private boolean flashSupported = false;
	/**
	 * Starts false to match the camera_flash_off icon that setupFlashButton shows first.
	 */
	private boolean flashOn = false;
	/**
	 * Re-read from the camera in setupFlashButton and again in surfaceChanged. setFlashEnabled
	 * pushes whichever instance was read last.
	 */
	private Parameters cameraParams = null;
	/**
	 * Null until the first capture; then it holds the raw JPEG under the key "bytes". The OK click
	 * checks it before saving.
	 */
	private Bundle photoBundle = null;
	// 0 while previewing, 1 once a photo has been taken
	private int captureState = 0;
	private float zoomLevel = -1;

	/**
	 * Returns (90 - display degrees) mod 360 for setDisplayOrientation. For example, ROTATION_180
	 * gives (90 - 180 + 360) % 360 = 270. A value outside the four constants yields 0.
	 */
	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 90;
		case Surface.ROTATION_90:
			return 0;
		case Surface.ROTATION_180:
			return 270;
		case Surface.ROTATION_270:
			return 180;
		}
		return 0;
	}

	// Picks the size whose height is closest to the target, preferring sizes with a matching aspect ratio
	private Size chooseOptimalSize(List<Size> choices, int WIDTH, int HEIGHT) {
		// A size counts as matching when its width/height ratio is within 0.1 of the target. For a
		// 1920x1080 display (target 1.778), 640x480 (ratio 1.333) is skipped, 1280x720 differs in
		// height by 360, and 1920x1080 wins with a difference of 0.
		double ASPECT_TOLERANCE = 0.1d;

		double targetRatio = (double) WIDTH / HEIGHT;
		if (choices == null)
			return null;

		Size optimalSize = null;

		double minDiff = Double.MAX_VALUE;

		int targetHeight = HEIGHT;

		for (Size size : choices) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Reached when no size matched the ratio, or the list was empty. This pass ignores the
		// ratio and keeps the closest height. Because the comparison is strict, the first of two
		// equally close sizes wins. An empty list still returns null.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Size size : choices) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Two-pass decode. The first pass with inJustDecodeBounds only fills opts with the image
	 * dimensions and yields no bitmap. The second pass decodes at the sample size BitmapUtils
	 * computes for an 800x800 target. If either pass throws, the activity is finished, and the
	 * method can return null, which the caller's compress then fails on.
	 */
	private Bitmap decodeSampledBitmap(byte[] buffer) {
		Bitmap bitmap = null;
		Options opts = new Options();
		opts.inJustDecodeBounds = true;
		try {
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
		} catch (Exception e1) {
			finish();
			System.gc();
			e1.printStackTrace();
		}
		try {
			opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts, 800, 800);
			opts.inJustDecodeBounds = false;
			Bitmap bit = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
			return bit;
		} catch (Exception e) {
			finish();
			System.gc();
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mycamera);
		initViews();
	}

	/**
	 * Runs with the JPEG data after takePicture. Its camera argument shadows the field, so the
	 * null check and stopPreview use the camera handed to the callback.
	 */
	private final class CameraPictureCallback implements PictureCallback {

		@Override
		public void onPictureTaken(byte[] bytes, Camera camera) {

			try {
				photoBundle = new Bundle();
				photoBundle.putByteArray("bytes", bytes);
				shutterButton.setVisibility(ImageView.INVISIBLE);
				cancelButton.setVisibility(ImageView.VISIBLE);
				okButton.setVisibility(ImageView.VISIBLE);
				if (camera != null) {
					camera.stopPreview();
				}
				captureState = 1;
			} catch (Exception e) {
				finish();
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (surfaceView != null) {
			surfaceView = null;
		}
		if (photoBundle != null) {
			photoBundle = null;
		}

		previewSizes = null;
		pictureSizes = null;

		System.gc();

		super.onDestroy();
	}

	/**
	 * Sends the whole cameraParams object, so any other change made to it since it was last read
	 * is applied too. It is only reached from the flash button, which exists only after
	 * setupFlashButton has read the parameters.
	 */
	private void setFlashEnabled(boolean flashOn) {
		if (flashOn) {
			cameraParams.setFlashMode(Parameters.FLASH_MODE_ON);
		} else {
			cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
		}
		camera.setParameters(cameraParams);
	}

	public static boolean isSdCardMounted() {
		return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
	}

	/**
	 * Shutter is shown and OK and cancel are hidden until a picture arrives. The flash button gets
	 * its listener later, in setupFlashButton, because flash support can only be read from an open
	 * camera. Adding CameraSurfaceCallback is what starts the camera lifecycle.
	 */
	private void initViews() {
		shutterButton = (ImageView) this.findViewById(R.id.camera_shutter);
		okButton = (ImageView) this.findViewById(R.id.camera_ok);
		cancelButton = (ImageView) this.findViewById(R.id.camera_cancel);
		backButton = (TextView) this.findViewById(R.id.camera_back);
		flashButton = (ImageView) this.findViewById(R.id.camera_flash);
		shutterButton.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		shutterButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setFixedSize(150, 150);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new CameraSurfaceCallback());
	}

	private void setupFlashButton() {
		if (camera != null) {
			cameraParams = camera.getParameters();

			if (cameraParams != null) {
				List<String> flashModes = cameraParams.getSupportedFlashModes();

				// More than one supported mode counts as flash support. A device that reports a
				// single mode, or null, gets the button hidden with GONE.
				if (flashModes != null && flashModes.size() > 1) {
					flashSupported = true;
				} else {
					flashSupported = false;
				}
				if (flashSupported) {
					flashButton.setImageResource(R.drawable.camera_flash_off);
					flashButton.setVisibility(View.VISIBLE);
					flashButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (flashOn) {
								flashButton.setImageResource(R.drawable.camera_flash_off);
								flashOn = false;
								setFlashEnabled(flashOn);
							} else {
								flashButton.setImageResource(R.drawable.camera_flash_on);
								flashOn = true;
								setFlashEnabled(flashOn);
							}
						}
					});
				} else {
					flashButton.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Any failure shows a toast and finishes without setting a result, so the caller sees
	 * RESULT_CANCELED. The path is also kept in the static AppConfig.cacheFile.
	 */
	public void saveCapturedPhoto(byte[] buffer) throws IOException {
		FileOutputStream fos;
		Intent intent;
		Bitmap cardbitmap;
		try {
			// The file is named after the current time in milliseconds, for example
			// 1700000000000.jpg. The same File is reused for the returned Uri.
			AppConfig.cacheFile = new File(StringUtils2.photoDir, System.currentTimeMillis()
					+ ".jpg");

			// A null bitmap makes compress throw, which lands in the catch below with the toast
			// and finish.
			cardbitmap = decodeSampledBitmap(buffer);
			fos = new FileOutputStream(AppConfig.cacheFile);
			try {
				cardbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			// The bitmap is recycled only after it has been written and flushed. On success the
			// activity is not finished here; onClick finishes it after this returns.
			if (cardbitmap != null && !cardbitmap.isRecycled()) {
				cardbitmap.recycle();
			}
			intent = new Intent();
			intent.putExtra("output", Uri.fromFile(AppConfig.cacheFile));
			setResult(Activity.RESULT_OK, intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "拍照失败,请重试~", Toast.LENGTH_SHORT).show();
			System.gc();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// The shutter is made unclickable right away and again in onShutter, so repeated taps do
		// not start a second takePicture before the callback. Cancel makes it clickable again.
		switch (v.getId()) {
		case R.id.camera_shutter:
			if (camera != null) {
				camera.takePicture(new ShutterCallback() {

					@Override
					public void onShutter() {
						shutterButton.setClickable(false);
					}
				}, null, new CameraPictureCallback());
			}
			shutterButton.setClickable(false);
			break;
		case R.id.camera_back:
			finish();
			break;
		case R.id.camera_cancel:
			shutterButton.setVisibility(ImageView.VISIBLE);
			cancelButton.setVisibility(ImageView.INVISIBLE);
			okButton.setVisibility(ImageView.INVISIBLE);
			shutterButton.setClickable(true);
			if (camera != null) {
				captureState = 0;
				camera.startPreview();
			}
			break;
		case R.id.camera_ok:
			// Without captured bytes, OK shows a toast and leaves the screen open.
			if (photoBundle == null) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// When storage is not mounted, nothing is saved and no result is set before
				// finish.
				if (MyCameraActivity.isSdCardMounted()) {
					saveCapturedPhoto(photoBundle.getByteArray("bytes"));

				}
			} catch (IOException e) {
				finish();
				e.printStackTrace();
			}

			finish();
			break;
		}
	}

	private final class CameraSurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			try {
				if (camera != null) {
					cameraParams = camera.getParameters();
					// The picture size defaults to the first supported size, then moves to the
					// first whose longer side is at most 1280. For the list [4000x3000, 1600x1200,
					// 1280x960], the result is 1280x960. If none fits, the first stays.
					pictureSizes = CameraSizes.getSupportedPictureSizes(cameraParams);
					previewSizes = CameraSizes.getSupportedPreviewSizes(cameraParams);
					if (pictureSizes != null && previewSizes != null && pictureSizes.size() > 0 && previewSizes.size() > 0) {
						pictureSize = pictureSizes.get(0);
						// first picture size whose longer side is at most 1280
						int preferedWidth = 1280;
						for (Size size : pictureSizes) {
							int pictureMaxSize = Math.max(size.width, size.height);
							if (preferedWidth < pictureMaxSize) {
								continue;
							}
							pictureSize = size;
							break;
						}
					}

					WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					Display display = windowManager.getDefaultDisplay();
					DisplayMetrics displayMetrics = new DisplayMetrics();
					display.getMetrics(displayMetrics);

					// The display is landscape here, so the target ratio is width over height,
					// above 1. Null or empty size lists lead to a null dereference below, which
					// the catch turns into finish.
					previewSize = chooseOptimalSize(previewSizes, display.getWidth(), display.getHeight());

					cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
					cameraParams.setPreviewSize(previewSize.width, previewSize.height);
					cameraParams.setPictureFormat(PixelFormat.JPEG);
					cameraParams.setJpegQuality(90);

					// Focus is requested once per surface change. The result is ignored.
					camera.autoFocus(new Camera.AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {

						}
					});

					// the parameters are only applied on Xiaomi devices
					if (Build.BRAND.equals("Xiaomi")) {
						camera.setParameters(cameraParams);
					}
				} else {
					// A null camera here means surfaceCreated failed to open it, so the screen
					// closes.
					finish();
				}
			} catch (Exception e) {
				finish();
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Opens the default camera, binds the preview to the holder, orients it and starts
				// preview. The flash button setup needs the open camera, so it comes last.
				// Failures are only logged, leaving camera null for surfaceChanged to finish on.
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
				camera.setDisplayOrientation(getDisplayRotation(MyCameraActivity.this));
				camera.startPreview();
				setupFlashButton();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releases and nulls the camera so onDestroy skips a second release.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// While previewing, the camera key takes a picture and ignores auto-repeat events, so
		// holding the key fires once. After a capture there is no break, and control falls through
		// to the back-key case.
		case KeyEvent.KEYCODE_CAMERA:
			if (captureState == 0) {
				if (!(camera == null || event.getRepeatCount() > 0)) {
					camera.takePicture(null, null, new CameraPictureCallback());
				}
				return true;
			}
		case KeyEvent.KEYCODE_BACK:
			// After a capture, back or camera key acts like the cancel button and returns to
			// preview. While previewing, back finishes and still passes the key to
			// super.onKeyDown.
			if (captureState != 0) {
				cancelButton.performClick();
				return false;
			} else {
				finish();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
