/*
 * Update prompt shown as a dialog. When overlay drawing is allowed, the window type is raised so
 * it can appear above other apps. Confirming shows a progress bar, disables the button and starts
 * an AsyncTask. Its background step hands the APK URL to the system DownloadManager and dismisses
 * the dialog. Cancelling dismisses the dialog and, when the force flag is "1", exits the
 * application.
 */
package com.zalvolor.lovefamily.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.config.BaletooApplication;

import java.io.File;
import java.util.UUID;

/**
 * 更新Apk
 * 
 */
public class UpdateVersionDialog extends Dialog {

	private Context context;

	private ProgressBar progressBar;

	private Button sureBtn,cancelBtn;
	
	private String description, apkUrl,forceUpdate;

	/**
	 * isForceUpdate is compared with equals("1") on cancel, so it must not be null.
	 */
	public UpdateVersionDialog(Context context, String dialogDescription,String apkUrl,String isForceUpdate) {
		super(context);
		this.context = context;
		this.description = dialogDescription;
		this.apkUrl = apkUrl;
		this.forceUpdate = isForceUpdate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version);
		super.setCanceledOnTouchOutside(false);
		// The overlay type is set only below Android 6 or when overlay permission is granted.
		// Android 8 and later require TYPE_APPLICATION_OVERLAY in place of TYPE_SYSTEM_ALERT.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
			(UpdateVersionDialog.this.getWindow()).setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		getWindow().setGravity(Gravity.CENTER);
		TextView descriptionTv = (TextView) findViewById(R.id.update_version_description_tv);
		descriptionTv.setText(this.description);
		cancelBtn = (Button) findViewById(R.id.update_version_cancel_btn);
		cancelBtn.setOnClickListener(new CancelOnClickListener());
		sureBtn = (Button) findViewById(R.id.update_version_sure_btn);
		sureBtn.setOnClickListener(new LoadOnClickListener());
		progressBar = (ProgressBar) findViewById(R.id.update_version_download_pb);
		// Hidden until the user confirms the download.
		progressBar.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	public void download(String url) {
		String apkPath = "/download/" + "baletoo_agency.apk";
		String fileName = Environment.getExternalStorageDirectory() + apkPath;
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Request down = new Request(Uri.parse(url));
		down.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
		down.setShowRunningNotification(true);
		down.setVisibleInDownloadsUi(true);
		down.setTitle("巴乐兔经纪人正在下载");
		down.setDescription("巴乐兔经纪人");
		down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "baletoo_agency.apk");
		// enqueue returns at once and the system service carries out the transfer. This method
		// keeps no download id and does not wait.
		manager.enqueue(down);
	}
	
	class CancelOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			dismiss();
			// "1" marks a forced update, so declining it shuts the application down; any other
			// value only closes the dialog.
			if(forceUpdate.equals("1")){
				BaletooApplication.getInstance().exit();
			}
		}
	}
	
	class LoadOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			progressBar.setVisibility(View.VISIBLE);
			sureBtn.setEnabled(false);
			sureBtn.setText("下载中...");
			String apkName = "baletoo_agency_" + UUID.randomUUID().toString() + ".apk";
			// Disabling the button before execute stops a second tap from queuing a duplicate
			// download.
			new UploadApk(apkName).execute("");
		}
	}

	
	class UploadApk extends AsyncTask<String, String, String> {

		String apkName;

	    public UploadApk(String apkName) {
	        this.apkName = apkName;
	    }
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	    }
	    @Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// values[0] must be an integer string; anything else throws NumberFormatException.
			progressBar.setProgress(Integer.parseInt(values[0]));
	    }
	    @Override
	    protected String doInBackground(String... strings) {
	    	download(apkUrl);
	    	dismiss();
	        return null;
	    }
	    @Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
	    }
	}

}
