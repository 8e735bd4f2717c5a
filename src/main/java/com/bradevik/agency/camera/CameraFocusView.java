package com.bradevik.agency.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.bradevik.agency.camera.callback.CameraPreviewCallback;
import com.bradevik.agency.camera.callback.RecorderControl;
import com.bradevik.agency.config.bean.FocusMode;
import com.bradevik.agency.tools.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview surface with focusing. It runs the preview while its surface exists, focuses
 * where it is tapped and, for a shot, focuses first (FocusMode.AUTO) and then hands the camera to
 * CameraPreviewCallback.onCameraReady, which takes the picture. The focus indicator is a square
 * drawn in the given ImageView, which the owner adds above this view in the same container:
 * white while focusing, green when focused, red when focusing failed.
 */
public class CameraFocusView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraFocusView";

    /**
     * Half the side of a tap's focus area, in the camera's -1000..1000 coordinates.
     */
    private static final int FOCUS_AREA_HALF = 100;

    private final Camera camera;
    private final ImageView focusIndicator;
    private final CameraPreviewCallback previewCallback;
    private final GradientDrawable indicatorFrame;
    private final int indicatorSize;
    private final int strokeWidth;
    private FocusMode focusMode = FocusMode.AUTO;

    /**
     * recorderControl belongs to video recording, which this view does not do.
     */
    public CameraFocusView(Context context, Camera camera, ImageView focusIndicator,
                           CameraPreviewCallback previewCallback, RecorderControl recorderControl) {
        super(context);
        this.camera = camera;
        this.focusIndicator = focusIndicator;
        this.previewCallback = previewCallback;
        getHolder().addCallback(this);

        indicatorSize = StringUtils2.dip2px(context, 70);
        strokeWidth = StringUtils2.dip2px(context, 2);
        indicatorFrame = new GradientDrawable();
        indicatorFrame.setShape(GradientDrawable.RECTANGLE);
        indicatorFrame.setColor(Color.TRANSPARENT);
        indicatorFrame.setStroke(strokeWidth, Color.WHITE);
        indicatorFrame.setSize(indicatorSize, indicatorSize);
        focusIndicator.setImageDrawable(indicatorFrame);
        focusIndicator.setVisibility(View.INVISIBLE);
    }

    public void setFocusMode(FocusMode focusMode) {
        this.focusMode = focusMode;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        camera.stopPreview();
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "cannot start the preview", e);
        }
    }

    /**
     * A tap focuses on the tapped spot.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            focusAt(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The shutter: in AUTO mode focus first, then let the callback take the picture; in TOUCH
     * mode take it at once.
     */
    public void refocus() {
        if (focusMode == FocusMode.AUTO) {
            showIndicator(getWidth() / 2f, getHeight() / 2f);
            autoFocus(true);
        } else {
            previewCallback.onCameraReady(camera);
        }
    }

    /**
     * Hides the focus indicator, e.g. once a picture has been taken.
     */
    public void resetFocus() {
        focusIndicator.setVisibility(View.INVISIBLE);
        indicatorFrame.setStroke(strokeWidth, Color.WHITE);
    }

    private void focusAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        showIndicator(x, y);
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            int centerX = (int) (x / getWidth() * 2000 - 1000);
            int centerY = (int) (y / getHeight() * 2000 - 1000);
            Rect area = new Rect(clamp(centerX - FOCUS_AREA_HALF), clamp(centerY - FOCUS_AREA_HALF),
                    clamp(centerX + FOCUS_AREA_HALF), clamp(centerY + FOCUS_AREA_HALF));
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            areas.add(new Camera.Area(area, 1000));
            parameters.setFocusAreas(areas);
            camera.setParameters(parameters);
        }
        autoFocus(false);
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * A camera without auto focus answers at once with success, so the shot still follows.
     */
    private void autoFocus(final boolean thenShoot) {
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera focusedCamera) {
                    indicatorFrame.setStroke(strokeWidth, success ? Color.GREEN : Color.RED);
                    focusIndicator.invalidate();
                    if (thenShoot) {
                        previewCallback.onCameraReady(focusedCamera);
                    }
                }
            });
        } catch (RuntimeException e) {
            // autoFocus throws when the preview is not running.
            Log.e(TAG, "auto focus failed", e);
            if (thenShoot) {
                previewCallback.onCameraReady(camera);
            }
        }
    }

    /**
     * Centres the indicator on (x, y) of this view; the indicator shares this view's parent.
     */
    private void showIndicator(float x, float y) {
        indicatorFrame.setStroke(strokeWidth, Color.WHITE);
        focusIndicator.setTranslationX(getLeft() + x - indicatorSize / 2f);
        focusIndicator.setTranslationY(getTop() + y - indicatorSize / 2f);
        focusIndicator.setVisibility(View.VISIBLE);
    }
}
