/*
 * Shows an update prompt inside a host LinearLayout and, if the user accepts, downloads the new
 * package to external storage while showing progress in a notification. The constructor inflates
 * the prompt and binds both buttons to onClick. Accepting starts a DownloadTask. Declining may
 * exit the app when the update is forced. Either choice clears the saved update details from
 * shared preferences. DownloadTask runs downloadApk on a background thread and throttles progress
 * through publishProgress into showProgress. On success it hands off to messageHandler, which
 * removes the notification and sends a download-finished broadcast. The progress counters live on
 * the outer view, not on the task.
 */
package com.bradevik.agency.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.tools.StringUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检测更新之后弹出的界面
 */
public class UpdateDialogView extends LinearLayout implements View.OnClickListener {

    /**
     * Assigned in the DownloadTask constructor. The handler and downloadApk both use it to cancel
     * notification id 0, so a task must exist before either runs.
     */
    private NotificationManager notificationManager;
    private Context context;
    private String updateMessage;//升级信息
    private String downloadUrl;//下载地址
    private String updateType;//升级类型，2为强制升级

    /**
     * Filled by downloadApk. totalBytes comes from the response's content length, which is -1 when
     * the server does not report one, and any value at or below zero turns off progress updates.
     */
    private int downloadedBytes = 0;//已经下载的字节
    private int totalBytes = 0;//总字节
    private LinearLayout container;
    private SharedPreferences preferences;
    private View popView;
    /**
     * Threshold for the progress throttle. It grows by progressStep on each published update
     * rather than jumping to the published percentage.
     */
    private int lastProgress = 0;
    private int progressStep = 2;//进度的步长

    /**
     * Receives the completion message that downloadApk posts under code 8273. It cancels the
     * progress notification and announces the finished download with a broadcast carrying the
     * custom action below.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8273:
                    notificationManager.cancel(0);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.download.finished");
                    context.sendBroadcast(intent);
                    break;
            }
        }
    };


    /**
     * The container passed here is the one both buttons clear to take the prompt off screen.
     */
    public UpdateDialogView(Context context, String message, String downloadUrl, String updateType, LinearLayout container) {
        super(context);
        this.context = context;
        this.updateMessage = message;
        this.downloadUrl = downloadUrl;
        this.updateType = updateType;
        this.container = container;
        // clearSavedUpdate removes the update details saved in this preferences file under
        // "new_version", "is_key_version", "url" and "tip".
        preferences = context.getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE);
        initView(context);
    }

    /**
     * Removes each of the four saved update keys that is present and commits each removal
     * synchronously. Absent keys are skipped, so repeated calls are harmless.
     */
    private void clearSavedUpdate() {
        if (preferences.contains("new_version")) {
            preferences.edit().remove("new_version").commit();
        }
        if (preferences.contains("is_key_version")) {
            preferences.edit().remove("is_key_version").commit();
        }
        if (preferences.contains("url")) {
            preferences.edit().remove("url").commit();
        }
        if (preferences.contains("tip")) {
            preferences.edit().remove("tip").commit();
        }
    }

    /**
     * Used in the finally block, after downloadApk may already have closed the stream. Null is
     * ignored and a close failure is only logged, so cleanup never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(Context context) {
        // Inflated without a parent, then given match-parent layout params before it is added as
        // this view's only child.
        popView = LayoutInflater.from(context).inflate(R.layout.update_version_pop, null);
        TextView contentTv = (TextView) popView.findViewById(R.id.update_content);

        Button cancelBtn = (Button) popView.findViewById(R.id.update_cancel);
        Button sureBtn = (Button) popView.findViewById(R.id.update_sure);
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);

        // An empty or missing message leaves the layout's own text in place.
        if (StringUtils2.isNotEmpty(updateMessage)) {
            contentTv.setText(updateMessage);
        }
        popView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(popView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击升级按钮
            case R.id.update_sure:
                container.removeAllViews();
                //在此处开始下载
                String savePath = android.os.Environment.getExternalStorageDirectory() + "/Download/example_agency.apk";
                // downloadApk does not read this string argument. It takes the address from
                // downloadUrl instead.
                new DownloadTask(savePath).execute(new String[]{""});
                StringUtils2.showToast(context, "正在下载中...");
                clearSavedUpdate();
                break;

            // 点击取消
            case R.id.update_cancel:
                container.removeAllViews();
                //点击取消之后清空升级
                clearSavedUpdate();
                //强制升级时点击取消退出
                if (updateType.equals("2")) {
                    BaseApplication.getInstance().exitApp();
                }
                break;

        }
    }


    /**
     * Raw AsyncTask whose overrides cast their arguments. doInBackground forwards to downloadApk,
     * and onProgressUpdate passes the Integer[] built in publishProgress on to showProgress.
     */
    class DownloadTask extends AsyncTask {
        String filePath;

        private NotificationCompat.Builder builder;

        public DownloadTask(String filePath) {
            this.filePath = filePath;
            // Posts an initial notification under id 0 at once. The progress bar set afterwards
            // appears only in the later builds made by showProgress.
            builder = new NotificationCompat.Builder(context);
            builder.setContentTitle("示例更新准备。。。")
                    .setContentText("真诚服务每一天")
                    .setSmallIcon(R.drawable.logo)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, builder.build());
            builder.setProgress(100, 0, false);
        }

        protected String downloadApk(String... string) {
            HttpURLConnection con = null;
            FileOutputStream fos = null;
            InputStream is = null;
            boolean completed = false;
            try {
                URL url = new URL(downloadUrl);
                con = (HttpURLConnection) url.openConnection();
                totalBytes = con.getContentLength();

                File file = new File(filePath);
                file.mkdirs();
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                is = con.getInputStream();
                // Copies the body in 128-byte chunks until read reports the end of the stream.
                byte[] data = new byte[128];
                int count;
                while ((count = is.read(data)) > 0) {
                    downloadedBytes += count;
                    fos.write(data, 0, count);
                    if (totalBytes <= 0) {
                        continue;
                    }
                    // Throttle: the first update always publishes, and after that a percentage
                    // publishes only when it is at least progressStep above lastProgress. With
                    // step 2, a first chunk at 1% publishes and sets lastProgress to 2. Then 3% is
                    // skipped because 3 - 2 < 2, and 4% publishes and sets lastProgress to 4.
                    if (lastProgress != 0) {
                        if ((int) (downloadedBytes * 100L / totalBytes) - progressStep < lastProgress) {
                            continue;
                        }
                    }

                    // Multiplying by 100L keeps the product in long arithmetic, so files over
                    // about 21 million bytes do not overflow int before the division.
                    publishProgress(new Integer[]{(int) (downloadedBytes * 100L / totalBytes)});
                    lastProgress = lastProgress + progressStep;
                }
                is.close();
                fos.close();
                // Reached only when the whole stream was copied without an exception. The finally
                // block uses this flag to choose between posting the completion message and just
                // cancelling the notification.
                completed = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
                if (con != null) {
                    con.disconnect();
                }
                if (completed) {
                    Message msg = new Message();
                    msg.what = 8273;
                    messageHandler.sendMessage(msg);
                } else {
                    notificationManager.cancel(0);
                }
            }
            return null;
        }


        protected void finishDownload(String result) {
            super.onPostExecute(result);
        }

        /**
         * Runs on the main thread. It sets a new title and redraws notification id 0 with a bar
         * and text showing values[0] percent.
         */
        protected void showProgress(Integer... values) {
            super.onProgressUpdate(values);
            builder.setContentTitle("   示例下载中");
            builder.setProgress(100, values[0], false);
            //values是进度
            builder.setContentText("下载了" + values[0] + "%");
            notificationManager.notify(0, builder.build());
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadApk((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            finishDownload((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            showProgress((Integer[]) values);
        }
    }
}
