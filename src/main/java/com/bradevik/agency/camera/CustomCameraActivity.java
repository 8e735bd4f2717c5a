/*
 * Runs a full-screen, landscape camera screen on the legacy android.hardware.Camera API and
 * returns one saved JPEG as the activity result. onCreate opens a camera and builds its parameters
 * from the supported sizes and modes. It then attaches a CameraFocusView preview and wires the
 * buttons. A capture stores the JPEG bytes in pictureBundle and swaps the shutter for OK and
 * cancel. OK downsamples the bytes, writes them to a file and puts that file's URI in the result,
 * while cancel restarts the preview. The flash choice is kept in the "camera_config" preferences
 * under "flash_on", read at startup and written on each toggle.
 */
package com.bradevik.agency.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.bradevik.agency.R;
import com.bradevik.agency.camera.callback.CameraPreviewCallback;
import com.bradevik.agency.camera.callback.DataCallback;
import com.bradevik.agency.camera.callback.FrameCallback;
import com.bradevik.agency.camera.callback.RecorderControl;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.bean.FlashMode;
import com.bradevik.agency.config.bean.FocusMode;
import com.bradevik.agency.config.bean.HDRMode;
import com.bradevik.agency.config.bean.Quality;
import com.bradevik.agency.config.bean.Ratio;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomCameraActivity extends Activity implements
		View.OnClickListener, CameraPreviewCallback, RecorderControl {

	private CameraFocusView preview;
	private Camera camera;
	private List<Size> previewSizes;
	private List<Size> pictureSizes;
	private Parameters parameters = null;
	/**
	 * Holds the last captured JPEG under the key "bytes". It is null until a picture arrives, and
	 * the OK handler shows a failure toast instead of saving while it is null.
	 */
	private Bundle pictureBundle = null;
	/**
	 * Mirrors the flash button icon. initButtons sets it from the saved preference, and each click
	 * flips it.
	 */
	private boolean flashOn = true;

	private ImageView flashButton;
	private ImageView shutterButton;
	private ImageView okButton;
	private ImageView cancelButton;
	private TextView backView;
	/**
	 * Set to 1 only by KeyPictureCallback, where the back key then acts as cancel; the cancel
	 * handler resets it to 0.
	 */
	private int photoState = 0;

	private ViewGroup previewContainer;
	private Ratio ratio;
	private HDRMode hdrMode;
	private FlashMode flashMode;
	private FocusMode focusMode;
	private Quality quality;

	private Size previewSize;
	private int cameraId;
	private float aspectValue = -1.0F;

	private boolean useFrontCamera = false;
	private boolean hdrSupported = false;
	private boolean flashSupported = false;
	
	private int screenWidth;
	private int screenHeight;
	private int navigationBarHeight;
	private int statusBarHeight;

	/**
	 * Holds the single largest supported preview size per ratio. applyPreviewRatio looks here
	 * first.
	 */
	private Map<Ratio, Size> previewSizesByRatio;
	/**
	 * For each ratio, maps Quality values in declaration order onto picture sizes from largest
	 * down. A quality gets null when its ratio has fewer sizes than there are qualities.
	 */
	private Map<Ratio, Map<Quality, Size>> pictureSizesByRatio;
	private SharedPreferences prefs;
	private SurfaceView surfaceView;

	/**
	 * getIdentifier returns 0 when the framework defines no such dimension, so a missing resource
	 * yields 0 pixels rather than an exception.
	 */
	private int getSystemDimen(String dimenName) {
		Resources resources = getResources();
		int resourceId = resources.getIdentifier(dimenName, "dimen", "android");
		return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * Decodes in two passes. The first pass only reads the image bounds into options. The second
	 * uses the inSampleSize that BitmapUtils computes for a 1000x1000 target, so a large capture
	 * is decoded at reduced size. A failure in either pass finishes the activity, and the result
	 * may be null.
	 */
	private Bitmap decodeSampledBitmap(byte[] data) {
		Bitmap bitmap = null;
		Options options = new Options();
		options.inJustDecodeBounds = true;
		try {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
		} catch (Exception e) {
			finish();
			System.gc();
			e.printStackTrace();
		}

		try {
			options.inSampleSize = BitmapUtils.calculateInSampleSize(options,
					1000, 1000);
			Log.e("isamplesize", "===============inSampleSize="
					+ options.inSampleSize);
			// Must be cleared, or the second decode would again return only bounds and no pixels.
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options);
		} catch (Exception e) {
			finish();
			System.gc();
			e.printStackTrace();
		}
		return bitmap;
	}

	// Picks the size whose width is closest to the screen width; widths below 1000 are skipped.
	private Size findClosestWidthSize(List<Size> sizes, int width) {
		Size bestSize = null;
		if (sizes != null && sizes.size() > 0) {
			int oriSetWidthSize = screenWidth;
			int position = 0;
			int indexPosition = 0;
			// Each slot holds the distance from screenWidth to the width of the size at the same
			// index; the width parameter is not read. Widths under 1000 get Integer.MAX_VALUE so
			// they lose every comparison. For example, with screenWidth 1920, the sizes 640, 1280
			// and 2048 wide give MAX, 640 and 128, so 2048 wins.
			int size_width_val[] = new int[sizes.size()];
			for (Size size : sizes) {
				Log.e("size", size.width + " " + size.height);
				if (size.width < 1000)
					size_width_val[indexPosition++] = Integer.MAX_VALUE;
				else
					size_width_val[indexPosition++] = Math.abs(size.width
							- oriSetWidthSize);
			}
			int nearValue = 0;
			// The strict less-than keeps the earliest index on ties. If every width is under 1000,
			// all slots equal MAX and index 0 is returned.
			for (int i = 0; i < size_width_val.length; i++) {
				if (i == 0) {
					nearValue = size_width_val[i];
					position = 0;
				} else {
					if (size_width_val[i] < nearValue) {
						nearValue = size_width_val[i];
						position = i;
					}
				}
			}
			bestSize = sizes.get(position);
		}
		return bestSize;
	}

	/**
	 * Keeps only sizes whose width/height lies within 0.1 of width/height and picks the one whose
	 * height is nearest. If none qualify, it picks the nearest height from the whole list. For a
	 * 1920x1080 target, 640x480 (1.33) is skipped, and 1920x1080 beats 1280x720 with a height
	 * delta of 0 against 360.
	 */
	private Size findAspectSize(List<Size> sizes, int width, int height) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) width / height;
		if (sizes == null) {
			return null;
		}
		Size result = null;
		double minHeightDelta = Double.MAX_VALUE;
		for (Size size : sizes) {
			double aspectRatio = (double) size.width / size.height;
			if (Math.abs(aspectRatio - targetRatio) > ASPECT_TOLERANCE) {
				continue;
			}
			if (Math.abs(size.height - height) < minHeightDelta) {
				result = size;
				minHeightDelta = Math.abs(size.height - height);
			}
		}
		if (result == null) {
			minHeightDelta = Double.MAX_VALUE;
			for (Size size : sizes) {
				if (Math.abs(size.height - height) < minHeightDelta) {
					result = size;
					minHeightDelta = Math.abs(size.height - height);
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when Camera.open throws; initCamera treats null as a failed open.
	 */
	private Camera openCamera(boolean useFrontCamera) {
		Camera camera = null;
		try {
			camera = Camera.open(findCameraId(useFrontCamera));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera;
	}

	/**
	 * Keeps one size per ratio and replaces it when a later size is wider or taller in either
	 * dimension, so the winner can depend on list order. Sizes for which pickRatio returns null
	 * are dropped.
	 */
	private Map<Ratio, Size> mapSizesByRatio(List<Size> sizes) {
		Map<Ratio, Size> map = new HashMap<Ratio, Size>();
		for (Size size : sizes) {
			Ratio ratio = Ratio.pickRatio(size.width, size.height);
			if (ratio != null) {
				Size currSize = map.get(ratio);
				if (currSize == null
						|| (currSize.width < size.width || currSize.height < size.height)) {
					map.put(ratio, size);
				}
			}
		}
		return map;
	}
	
	/**
	 * Only width and height shape the new RelativeLayout params; the ratio argument is not read.
	 */
	private void setPreviewLayout(int width, int height, Ratio ratio) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		previewContainer.setLayoutParams(params);
	}
	
	/**
	 * Any FlashMode other than OFF, ON or AUTO leaves the flash parameter as it was.
	 */
	private void applyFlashMode(Parameters params, FlashMode flashMode) {
		switch (flashMode) {
		case OFF:
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
			break;
		case ON:
			params.setFlashMode(Parameters.FLASH_MODE_ON);
			break;
		case AUTO:
			params.setFlashMode(Parameters.FLASH_MODE_AUTO);
			break;
		default:
			break;
		}
	}
	
	private void applyHdrMode(Parameters params, HDRMode hdrMode) {
		// NONE is turned into OFF, which means the auto scene, only on devices that list the HDR
		// scene mode. Otherwise NONE reaches the default branch and the scene mode is left
		// untouched.
		if (hdrSupported && hdrMode == HDRMode.NONE) {
			hdrMode = HDRMode.OFF;
		}

		switch (hdrMode) {
		case OFF:
			params.setSceneMode(Parameters.SCENE_MODE_AUTO);
			break;
		case ON:
			params.setSceneMode(Parameters.SCENE_MODE_HDR);
			break;
		default:
			break;
		}
	}
	
	private void applyPreviewRatio(Parameters params, Ratio ratio) {
		// On a miss, it falls back to the size nearest the screen's aspect and height and stores
		// the list and choice in the previewSizes and previewSize fields.
		Size size = previewSizesByRatio.get(ratio);
		if (size != null) {
			params.setPreviewSize(size.width, size.height);
		} else {
			previewSizes = CameraSizes
					.getSupportedPreviewSizes(params);
			previewSize = findAspectSize(previewSizes, screenWidth,
					screenHeight);
			params.setPreviewSize(previewSize.width,previewSize.height);
		}
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	// Falls back to camera 0 when no camera faces the requested way, -1 when there is none.
	private int findCameraId(boolean useFrontCamera) {
		// The chosen id is also kept in the cameraId field as a side effect.
		int nCameras = Camera.getNumberOfCameras();
		int foundId = -1;

		if (nCameras > 0) {
			int facing = useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
					: Camera.CameraInfo.CAMERA_FACING_BACK;
			CameraInfo cameraInfo = new CameraInfo();
			// Preset to 0 so that, when no camera faces the requested way, the first camera is
			// used.
			foundId = 0;
			for (int camId = 0; camId < nCameras; camId++) {
				Camera.getCameraInfo(camId, cameraInfo);
				if (cameraInfo.facing == facing) {
					foundId = camId;
					break;
				}
			}
		}
		cameraId = foundId;
		return foundId;
	}

	/**
	 * Groups picture sizes by ratio, sorts each group largest first, and hands them out one per
	 * Quality. For example, a ratio with 4000x3000 and 2048x1536 and three qualities gives the
	 * first two qualities those sizes and the third null.
	 */
	private Map<Ratio, Map<Quality, Size>> mapQualitiesByRatio(List<Size> sizes) {
		Map<Ratio, Map<Quality, Size>> result = new HashMap<Ratio, Map<Quality, Size>>();
		Map<Ratio, List<Size>> sizesByRatio = new HashMap<Ratio, List<Size>>();
		for (Size size : sizes) {
			Ratio ratio = Ratio.pickRatio(size.width, size.height);

			if (ratio != null) {
				List<Size> list = sizesByRatio.get(ratio);
				if (list == null) {
					list = new ArrayList<Size>();
					sizesByRatio.put(ratio, list);
				}
				list.add(size);
			}
		}
		for (Ratio ratio : sizesByRatio.keySet()) {
			List<Size> sizesForRatio = sizesByRatio.get(ratio);
			// sortSizesDescending sorts the list in place and returns it, so sizesForRatio is
			// already sorted when read below. Replacing the value of an existing key does not
			// structurally change the map, so iterating keySet stays valid.
			sizesByRatio.put(ratio, sortSizesDescending(sizesForRatio));
			Map<Quality, Size> map = new HashMap<Quality, Size>();
			int i = 0;
			for (Quality q : Quality.values()) {
				Size size = null;
				if (i < sizesForRatio.size()) {
					size = sizesForRatio.get(i);
					i++;
				}
				map.put(q, size);
			}
			result.put(ratio, map);
		}
		return result;
	}

	/**
	 * Bubble sort in place that swaps neighbours when the earlier one is smaller in width or in
	 * height. A list ordered consistently in both dimensions ends up largest first.
	 */
	private List<Size> sortSizesDescending(List<Size> sizes) {
		for (int el = sizes.size(); el > 1; el--) {
			for (int i = 0; i < el - 1; i++) {
				Size s1 = sizes.get(i);
				Size s2 = sizes.get(i + 1);
				if (s1.width < s2.width || s1.height < s2.height) {
					sizes.set(i, s2);
					sizes.set(i + 1, s1);
				}
			}
		}
		return sizes;
	}

	/**
	 * Writes into the shared parameters object and pushes it at once. It needs camera and
	 * parameters from initCamera.
	 */
	private void setFlashOn(boolean flashOn) {
		if (flashOn) {
			parameters.setFlashMode(Parameters.FLASH_MODE_ON);
		} else {
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		}
		camera.setParameters(parameters);
	}

	/**
	 * Order matters here. Screen size is read before applyPreviewRatio, whose fallback uses it.
	 * HDR and flash support are detected before initDefaults, applyParameters and initButtons,
	 * which read those flags. The preview is built last, with a configured camera.
	 */
	private void initCamera() {
		camera = openCamera(useFrontCamera);
		if (camera == null) {
			Toast.makeText(this, "请先允许照相机拍照哦~", Toast.LENGTH_SHORT).show();
			finish();
			// The return stops setup, so no later step touches the null camera.
			return;
		}
		initScreenSize();

		parameters = camera.getParameters();
		previewSizesByRatio = mapSizesByRatio(parameters
				.getSupportedPreviewSizes());
		pictureSizesByRatio = mapQualitiesByRatio(parameters
				.getSupportedPictureSizes());
		Size pictureSize = findClosestWidthSize(
				parameters.getSupportedPictureSizes(), 1);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);

		List<String> sceneModes = parameters.getSupportedSceneModes();
		if (sceneModes != null) {
			for (String mode : sceneModes) {
				if (mode.equals(Parameters.SCENE_MODE_HDR)) {
					hdrSupported = true;
					break;
				}
			}
		}

		List<String> flashModes = parameters.getSupportedFlashModes();
		// Flash counts as supported only when more than one flash mode is reported.
		if (flashModes != null && flashModes.size() > 1) {
			flashSupported = true;
		} else {
			flashSupported = false;
		}

		initDefaults();
		applyParameters();
		initPreview();

	}

	private void initPreview() {
		try {
			previewContainer = (ViewGroup) findViewById(R.id.camera_preview);
		} catch (NullPointerException e) {
			throw new RuntimeException(
					"You should add container that extends ViewGroup for CameraPreview.");
		}

		// This image view is added after the preview, so as the later child it is drawn over the
		// preview.
		ImageView imageView = new ImageView(this);

		// The activity is passed twice, once as CameraPreviewCallback and once as RecorderControl.
		preview = new CameraFocusView(this, camera, imageView, this, this);
		previewContainer.addView(preview);
		previewContainer.addView(imageView);
		preview.setFocusMode(focusMode);
		initButtons();
	}

	/**
	 * Needs prefs from onCreate. A stored "flash_on" selects flash mode id 0, otherwise id 2;
	 * quality, focus and HDR all start at id 0.
	 */
	private void initDefaults() {
		ratio = Ratio.getRatioById(getDefaultRatioId());
		quality = Quality.getQualityById(0);
		focusMode = FocusMode.getFocusModeById(0);
		if (prefs.getBoolean("flash_on", false)) {
			flashMode = FlashMode.getFlashModeById(0);
		} else {
			flashMode = FlashMode.getFlashModeById(2);
		}
		hdrMode = HDRMode.getHDRModeById(0);
	}

	private int getDefaultRatioId() {
		int screenWidth = StringUtils2.getScreenWidth(this);
		float deviceRatio = StringUtils2.getScreenHeight(this) / screenWidth * 1.0f;

		if (Math.abs(deviceRatio - 1.0f) > Math.abs(deviceRatio - 1.0f)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Caches display pixels plus the system bar heights, which are 0 where the platform defines no
	 * such dimension.
	 */
	private void initScreenSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		navigationBarHeight = getNavigationBarHeight();
		statusBarHeight = getStatusBarHeight();
	}

	private int getNavigationBarHeight() {
		return getSystemDimen("navigation_bar_height");
	}

	private int getStatusBarHeight() {
		return getSystemDimen("status_bar_height");
	}

	/**
	 * Stages flash, preview size and HDR into the shared parameters, then applies them in a single
	 * setParameters call.
	 */
	private void applyParameters() {
		applyFlashMode(parameters, flashMode);
		applyPreviewRatio(parameters, ratio);
		applyHdrMode(parameters, hdrMode);
		camera.setParameters(parameters);
	}

	/**
	 * Each view is looked up and used only if present. The flash button is shown only when flash
	 * is supported, and OK and cancel stay hidden until a capture exists. The method ends by
	 * sizing the preview container to the full screen.
	 */
	private void initButtons() {

		shutterButton = (ImageView) findViewById(R.id.camera_shutter);
		okButton = (ImageView) findViewById(R.id.camera_ok);
		cancelButton = (ImageView) findViewById(R.id.camera_cancel);
		backView = (TextView) findViewById(R.id.camera_back);

		flashButton = (ImageView) findViewById(R.id.camera_flash);

		if (flashButton != null) {
			if (flashSupported) {
				if (prefs.getBoolean("flash_on", false)) {
					flashButton.setImageResource(R.drawable.camera_flash_on);
					flashOn = true;
				} else {
					flashButton.setImageResource(R.drawable.camera_flash_off);
					flashOn = false;
				}
				flashButton.setVisibility(View.VISIBLE);
				flashButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (flashOn) {
							flashButton
									.setImageResource(R.drawable.camera_flash_off);
							flashOn = false;
							setFlashOn(flashOn);
							prefs.edit().putBoolean("flash_on", false)
									.commit();
						} else {
							flashButton
									.setImageResource(R.drawable.camera_flash_on);
							flashOn = true;
							setFlashOn(flashOn);
							prefs.edit().putBoolean("flash_on", true).commit();
						}
					}
				});
			} else {
				flashButton.setVisibility(View.GONE);
			}
		}

		if (shutterButton != null) {
			shutterButton.setVisibility(View.VISIBLE);
			shutterButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					takePhoto();
				}
			});

		}

		if (okButton != null) {
			okButton.setVisibility(View.INVISIBLE);
			okButton.setOnClickListener(this);
		}
		if (cancelButton != null) {
			cancelButton.setOnClickListener(this);
			cancelButton.setVisibility(View.INVISIBLE);
		}
		if (backView != null) {
			backView.setOnClickListener(this);
		}

		setPreviewLayout(screenWidth, screenHeight, ratio);
	}

	/**
	 * When set, it receives a copy of each JPEG from pictureCallback with 0 as the second
	 * argument.
	 */
	private FrameCallback imageSaver;
	
	/**
	 * Freezes the preview, resets focus, stores the bytes and swaps the shutter for OK and cancel.
	 * photoState stays 0 here, so the back key still finishes the activity. Any exception is
	 * swallowed.
	 */
	private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				if (imageSaver != null) {
					// The clone gives the receiver its own array, separate from the one stored in
					// pictureBundle.
					imageSaver.onFrame(data.clone(), 0);
				}
				if (camera != null) {
					camera.stopPreview();
				}
				preview.resetFocus();
				pictureBundle = new Bundle();
				pictureBundle.putByteArray("bytes", data);
				shutterButton.setVisibility(View.INVISIBLE);
				shutterButton.setClickable(false);
				cancelButton.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	};
	
	private DataCallback rawImageHandler;
	
	private Camera.PictureCallback rawPictureCallback = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Forwards only non-null raw data, as a copy.
			if (rawImageHandler != null && data != null) {
				rawImageHandler.onData(data.clone());
			}
		}
	};

	/**
	 * Requests only a JPEG callback. If takePicture throws, it shows a toast on the UI thread and
	 * tries to restart the preview so the viewfinder keeps running; a failure of that restart is
	 * ignored.
	 */
	@Override
	public void onCameraReady(Camera camera) {
		try {
            camera.takePicture(null, null, pictureCallback);
         } catch (Throwable t) {
			t.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CustomCameraActivity.this, "拍照失败,请重试", Toast.LENGTH_LONG).show();
				}
			});
            try {
                camera.startPreview();
            } catch (Throwable ignored) {
            }
        }
	}
	
	/**
	 * Names the file after the current time in milliseconds plus ".jpg", keeps it in
	 * AppConfig.cacheFile, and writes the downsampled bitmap as JPEG at quality 100. The finally
	 * block closes the stream even if compress throws. On success it sets RESULT_OK with the file
	 * URI under MediaStore.EXTRA_OUTPUT; any exception shows a toast and finishes instead.
	 */
	public void saveImage(String fileDir, byte[] images) throws IOException {
		try {
			AppConfig.cacheFile = new File(fileDir,
					System.currentTimeMillis() + ".jpg");
			Bitmap b = decodeSampledBitmap(images);
			FileOutputStream outputStream = new FileOutputStream(
					AppConfig.cacheFile);
			try {
				b.compress(CompressFormat.JPEG, 100, outputStream);
				outputStream.flush();
			} finally {
				outputStream.close();
			}
			if (b != null && !b.isRecycled()) {
				b.recycle(); // 回收bitmap空间
			}
			Intent intent = new Intent();
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(AppConfig.cacheFile));
			setResult(RESULT_OK, intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "拍照失败,请重试~", Toast.LENGTH_SHORT).show();
			System.gc();
			finish();
		}
	}

	/**
	 * Both RecorderControl callbacks do nothing in this activity.
	 */
	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	/**
	 * Starts a capture only by asking the preview to refocus.
	 */
	public void takePhoto() {
		preview.refocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_ok:
			if (null == pictureBundle) {
				Toast.makeText(this, "拍照失败,请重试~", Toast.LENGTH_SHORT).show();
				break;
			} else {
				try {
					// Saves to StringUtils2.imageDir when external storage is mounted, otherwise
					// to the directory from StorageUtils.getCacheDirectory.
					if (isSdCardMounted()) {
						saveImage(StringUtils2.imageDir,
								pictureBundle.getByteArray("bytes"));
					} else {
						File auxDir = StorageUtils.getCacheDirectory(
								this, true);
						if (auxDir != null) {
							saveImage(auxDir.getAbsolutePath(),
									pictureBundle.getByteArray("bytes"));
						} else {
							Toast.makeText(this, "no avilable sdcard",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (IOException e) {
					finish();
					e.printStackTrace();
				}
			}

			// Reached after every save attempt, so the screen closes whether or not saving worked.
			// A null bundle breaks out earlier and keeps the screen open.
			finish();

			break;
		case R.id.camera_back:
			finish();
			break;
		case R.id.camera_cancel:
			// Restores the pre-capture buttons and shutter clicks, and restarts the preview
			// stopped by the picture callbacks.
			shutterButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
			okButton.setVisibility(View.INVISIBLE);
			shutterButton.setClickable(true);
            if (camera != null) {
				photoState = 0;
                camera.startPreview();
            }
			break;
		default:
			break;
		}

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// prefs and the layout must exist before initCamera, since initDefaults, initButtons and
		// initPreview read them.
		prefs = getSharedPreferences("camera_config", Context.MODE_PRIVATE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_custom_camera);
		initCamera();
	}

	@Override
	protected void onDestroy() {
		if (surfaceView != null) {
			surfaceView = null;
		}

		// Clears the callbacks, stops the preview and releases the camera so another client can
		// open it. Then it nulls the field so later calls see no camera.
		if (camera != null) {
			camera.setPreviewCallback(null);
			preview.getHolder().removeCallback(preview);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (pictureBundle != null) {
			pictureBundle = null;
		}
		previewSizes = null;
		pictureSizes = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_CAMERA:
			// A repeat count of 0 means only the first event of a held camera key takes a picture,
			// and the key is always consumed.
			if (camera != null && event.getRepeatCount() == 0) {
				try {
					camera.takePicture(null, null, new KeyPictureCallback());
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			ret = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			// With a key-captured photo pending, back acts like cancel. Otherwise it finishes and
			// then falls through to the default handling.
			if (photoState != 0) {
				cancelButton.performClick();
				ret = false;
				break;
			}
			finish();
			// falls through to the default handling
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}


	/**
	 * Behaves like pictureCallback but does not reset focus, does not notify imageSaver and leaves
	 * the shutter clickable. It also sets photoState to 1 so the back key cancels.
	 */
	private final class KeyPictureCallback implements PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				pictureBundle = new Bundle();
				pictureBundle.putByteArray("bytes", data);
				shutterButton.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.VISIBLE);
				if (camera != null) {
					camera.stopPreview();
				}
				photoState = 1;
			} catch (Exception e) {
				finish();
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera != null) {
			try {
				// Reconnecting takes the camera lock back for this process; an IOException is only
				// logged.
				camera.reconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
