/*
 * Keeps one process-wide loading dialog in static fields. show and showWithMessage create and
 * display a dialog only while showCount is 0, so repeat calls while one is up do nothing. dismiss
 * closes the current dialog and resets the state, so the next show builds a new one. The context
 * given to dismiss must be an Activity or null, since it is cast.
 */
package com.bradevik.agency.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.agency.R;

/**
 * @ClassName: LoadingDialog
 * @Description: 动画旋转
 */
public class LoadingDialog extends Dialog {

    private static Context ownerContext = null;

    /**
     * The dialog currently tracked, or null when none is.
     */
    private static LoadingDialog instance = null;

    /**
     * Stays at 0 or 1, because it is only incremented when it is 0; only dismiss sets it back.
     */
    private static int showCount = 0;

    public LoadingDialog (Context context, int theme) {
        super(context, theme);
    }

    /**
     * <p>
     * Description:显示一个带动画的加载对话框
     * </p>
     */
    public static void show (Context context) {
        // A null context does nothing and leaves showCount at 0.
        if (0 == showCount) {
            if (context != null) {
                instance = new LoadingDialog(context, R.style.CustomProgressDialog);
                showCount++;
                instance.setContentView(R.layout.loading_process_dialog_anim);
                instance.setCancelable(false);

                // The window wraps its content, is centred and has no dim, so the screen behind
                // stays as bright as before.
                WindowManager.LayoutParams lay = instance.getWindow().getAttributes();
                lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lay.dimAmount = 0.0f;
                instance.getWindow().getAttributes().gravity = Gravity.CENTER;
                instance.getWindow().setAttributes(lay);
                instance.show();

                ImageView imageView = (ImageView) instance
                        .findViewById(R.id.loading_process_dialog_progressBar);
                // The layout's image must have an AnimationDrawable background, and it is started
                // only after the dialog is shown.
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                        .getBackground();
                animationDrawable.start();
            }
        }
    }

    /**
     * <p>
     * Description:显示一个自定义字符提示的对话框
     * </p>
     */
    public static void showWithMessage (Context context, String msg) {
        // Works like show but uses the message layout, puts msg in its text view and starts no
        // animation.
        if (0 == showCount) {
            if (context != null) {
                instance = new LoadingDialog(context, R.style.CustomProgressDialog);
                showCount++;
                instance.setContentView(R.layout.loading_process_dialog_with_msg);
                instance.setCancelable(false);

                WindowManager.LayoutParams lay = instance.getWindow().getAttributes();
                lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lay.dimAmount = 0.0f;
                instance.getWindow().getAttributes().gravity = Gravity.CENTER;
                instance.getWindow().setAttributes(lay);
                instance.show();
                TextView textView = (TextView) instance
                        .findViewById(R.id.loading_process_dialog_progressBar_msg);
                textView.setText(msg);
            }
        }
    }

    /**
     * <p>
     * Description:关闭ProgessDialog
     * </p>
     */
    public static void dismiss (final Context context) {
        // The context is cast to Activity. If it is null, finishing or destroyed, the state is
        // reset and the method returns, so later show calls build a new dialog.
        boolean isContextAlive = isContextAlive(context);
        if (!isContextAlive) {
            instance = null;
            showCount = 0;
            return;
        }
        // The state is reset even when the dialog is not showing or the Activity is finishing, so
        // a later show is never blocked.
        if (null != instance) {
            if (instance.isShowing()) {
                if (context != null && !((Activity) context).isFinishing()) {
                    // A local copy is captured because instance is set to null below, before the
                    // posted runnable runs.
                    final LoadingDialog dialog = instance;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
                }

            }
            instance = null;
            showCount = 0;
        }
    }

    /**
     * The context is cast to Activity outside any try, so it must be null or an Activity. Below
     * API 17 only isFinishing is checked, since isDestroyed arrived in API 17. Null or an
     * exception from the checks gives false.
     */
    @SuppressLint("NewApi")
    private static boolean isContextAlive (Context context) {
        boolean isAlive = false;
        Activity activity = (Activity) context;
        int version = Build.VERSION.SDK_INT;
        if (version < 17) {// android4.2
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        isAlive = true;
                    }
                } catch (Exception e) {

                }

            }
        } else {
            if (version >= 17) {
                if (activity != null) {
                    try {
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            isAlive = true;
                        }
                    } catch (Exception e) {

                    }

                }
            }
        }

        return isAlive;
    }

}
