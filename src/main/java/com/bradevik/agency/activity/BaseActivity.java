/*
 * Shared base for the app's screens. On creation it loads the CACHE_USER_KEY preferences, asks for
 * any permissions from a fixed set that are not yet held, registers receivers for the app's update
 * and download broadcasts, and tints a translucent status bar. A refused permission result opens a
 * dialog that either exits the app or opens its settings page. The version receiver records a
 * pending update in preferences. The download receiver clears the stored user and, when a
 * downloaded APK has this app's package name and signatures, launches its installer and exits. A
 * single reusable progress dialog is also offered.
 */
package com.bradevik.agency.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.bradevik.agency.R;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.tools.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Created lazily by showProgressDialog and reused, so this activity shows at most one loading
     * dialog at a time.
     */
    private ProgressDialog progressDialog;
    public SharedPreferences prefs;
    /**
     * Read once in onCreate, so a subclass can set it false before calling super.onCreate to skip
     * the request; after a refusal it is set false on this instance.
     */
    public boolean permissionCheckEnabled = true;
    /**
     * Each entry is checked in getDeniedPermissions, and only those still needed are requested
     * together under request code 0.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the receivers are registered because versionReceiver writes into these
        // preferences.
        prefs = getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE);
        if(permissionCheckEnabled) {
            requestPermissions(requiredPermissions);
        }

        IntentFilter versionFilter = new IntentFilter();
        versionFilter.addAction("android.intent.action.update.version");
        registerOwnReceiver(versionReceiver, versionFilter);
        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("android.intent.action.download.finished");
        registerOwnReceiver(downloadReceiver, downloadFilter);
        // The translucent flag lets SystemBarTintManager draw its colored view behind the status
        // bar; setStatusBarColor adds the same flag again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setStatusBarColor(R.color.title_bar_bg);
    }

    /** Registers a receiver for this app's own broadcasts: from Android 13 on, other apps can't reach it. */
    public void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Takes a color resource id, not an ARGB value, since it goes to setStatusBarTintResource;
     * below KitKat nothing happens, and any exception from the tint library is swallowed so
     * styling cannot interrupt onCreate.
     */
    public void setStatusBarColor(int color) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(color);
            }

        } catch (Exception e) {

        }
    }

    /**
     * When the list from getDeniedPermissions is empty, no system dialog appears and
     * onRequestPermissionsResult is not called; request code 0 is the one that callback checks.
     */
    public void requestPermissions(String... permissions) {

        List<String> needRequestPermissionList = getDeniedPermissions(permissions);
        if (null != needRequestPermissionList
                && needRequestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissionList.toArray(
                            new String[needRequestPermissionList.size()]),
                    0);
        }
    }

    /**
     * An empty array counts as all granted, so a request that returns no results, as when the
     * interaction is interrupted, does not bring up the settings dialog.
     */
    public boolean isAllGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (PackageManager.PERMISSION_GRANTED != grantResult) {
                return false;
            }


        }
        return true;
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    public List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    needRequestPermissionList.add(perm);
                }
            }
        }
        return needRequestPermissionList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations in onCreate; each instance registers its own receivers
        // and must remove them here.
        unregisterReceiver(versionReceiver);
        unregisterReceiver(downloadReceiver);
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 0 is handled, and a single denied entry among the results is enough to
        // show the dialog.
        if (requestCode == 0 && !isAllGranted(grantResults)) {
            showPermissionDialog();
            permissionCheckEnabled = false;
        }
    }

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BaseApplication.getInstance().exitApp();
            }
        });
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });
        // With no cancel path, the user must pick between leaving the app and opening its
        // settings.
        builder.setCancelable(false);
        builder.show();
    }

    // 启动应用的设置
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme selects this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    // 版本更新广播接收器
    private BroadcastReceiver versionReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.update.version".equals(intent.getAction())) {
                String is_key_version = intent.getStringExtra("is_key_version");
                // Marks a pending update and keeps the server's is_key_version value for later
                // readers of CACHE_USER_KEY.
                prefs.edit().putBoolean("new_version", true).commit();
                prefs.edit().putString("is_key_version", is_key_version).commit();
            }
        }
    };
    //下载新的app广播接收器
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.download.finished".equals(intent.getAction())) {
                // The two steps sit in separate try blocks so a failure while clearing the stored
                // user does not stop the install attempt; errors from either are dropped silently.
                try {
                    UserStore.getInstance().clearUserInfo(context);
                } catch (Exception e) {

                }
                try {
                    installApk(context);
                } catch (Exception e) {

                }
            }
        }
    };

    private void installApk(Context context) {
        // Fixed location under the external storage root; if no file is there, or the signature
        // check fails, nothing happens and the app keeps running.
        String new_app_path = Environment.getExternalStorageDirectory()
                + "/Download/example_agency.apk";
        File new_app = new File(new_app_path);
        if (new_app.exists() && isSignedLikeSelf(context, new_app_path)) {
            // The read grant lets the installer open the URI built by BitmapUtils.getFileUri;
            // NEW_TASK is added because the start comes from a broadcast callback's context.
            Uri fileUri = BitmapUtils.getFileUri(context, new_app);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            // The app exits right after handing the archive to the installer.
            BaseApplication.getInstance().exitApp();
        }
    }

    /**
     * True only when the archive parses, declares this app's package name and has a signature
     * array equal, element by element and in order, to the installed app's; an unparseable file
     * gives a null archive and false.
     */
    private boolean isSignedLikeSelf(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && context.getPackageName().equals(archive.packageName)
                    && archive.signatures != null
                    && Arrays.equals(archive.signatures, self.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 显示加载进度框，cancelable为false
    public void showLoading() {
        // Non-cancelable here means touching outside the dialog does not close it.
        showProgressDialog(false);
    }

    // 显示加载进度框
    public void showProgressDialog(boolean cancelable) {
        // Skipped while the activity is finishing; a new dialog is built only when none is
        // showing, so repeated calls during loading do not stack dialogs.
        if (!BaseActivity.this.isFinishing()) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_message));
                progressDialog.setCanceledOnTouchOutside(cancelable);
            }
        }
    }

    // 取消加载进度框
    public void dismissProgressDialog() {
        // Uses the same finishing guard as showProgressDialog; a null or hidden dialog is left
        // alone, so extra calls do nothing.
        if (progressDialog != null && progressDialog.isShowing() && !BaseActivity.this.isFinishing()) {
            progressDialog.dismiss();
        }
    }
}
