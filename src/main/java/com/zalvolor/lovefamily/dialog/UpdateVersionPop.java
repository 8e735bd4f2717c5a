/*
 * Update prompt built as a LinearLayout that inflates its own content and is placed into a
 * caller-supplied parent. Both buttons empty that parent and remove the new_version and
 * is_key_version flags from the shared preferences file. Confirming starts an AsyncTask whose
 * background step queues the APK with the system DownloadManager. Cancelling with the force flag
 * "1" exits the application.
 */
package com.zalvolor.lovefamily.dialog;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.tools.Util;

import java.io.File;
import java.util.UUID;

/**
 * 更新Apk
 * 
 */
public class UpdateVersionPop extends LinearLayout implements View.OnClickListener{

	private Context context;

	private ProgressBar progressBar;

	private Button sureBtn;
	
	private String description, apkUrl,forceUpdate;

	private View view;
	
	private LinearLayout parent;
	
	private SharedPreferences sp;
	
	public UpdateVersionPop(Context context, String dialogDescription,String apkUrl,String isForceUpdate,LinearLayout parent) {
		super(context);
		this.context = context;
		this.description = dialogDescription;
		this.apkUrl = apkUrl;
		this.forceUpdate = isForceUpdate;
		this.parent = parent;
		// This is the same file name as UserCache's CACHE_USER, so the update flags sit beside the
		// cached user fields and UserCache.clearCache also erases them.
		sp = context.getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE);
		initView(context);
	}

	
	private void initView(Context context){
		//初始化视图
		view = LayoutInflater.from(context).inflate(R.layout.update_version_pop, null);
		//更新内容
		TextView content = (TextView) view.findViewById(R.id.update_content);
		Button cancel = (Button) view.findViewById(R.id.update_cancel);
		Button sure = (Button)view.findViewById(R.id.update_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		// When the description fails Util.checknotNull, the text the layout already has is kept.
		if(Util.checknotNull(description)){
			content.setText(description);
		}
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(view);
	}
	
	/**
	 * Each flag is removed and committed separately, and only if present, so calling this twice is
	 * harmless.
	 */
	private void clearRubish(){
		if(sp.contains("new_version")){
			sp.edit().remove("new_version").commit();
		}
		if(sp.contains("is_key_version")){
			sp.edit().remove("is_key_version").commit();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_cancel:
			// removeAllViews clears every child of parent, not only this view.
			parent.removeAllViews();
			clearRubish();
			// A forced update ("1") that is declined exits the app after the flags are already
			// cleared.
			if(forceUpdate.equals("1")){
				BaletooApplication.getInstance().exit();
			}
			break;
		case R.id.update_sure:
			parent.removeAllViews();
			String apkName = "baletoo_agency_" + UUID.randomUUID().toString()+ ".apk";
			// execute returns at once, so the flags are cleared before the download is queued on
			// the background thread.
			new UploadApk(apkName).execute("");
			clearRubish();
			break;
		default:
			break;
		}
	}

	
	@SuppressLint("NewApi")
	public void download(String url) {
		// Android 10 and later take only a standard public directory name ("Download").
		String apkPath = "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "baletoo_agency.apk";
		// Resolves to the external storage root plus /Download/, the same folder that
		// setDestinationInExternalPublicDir below targets. Deleting it first removes an earlier
		// copy of the file.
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
		manager.enqueue(down);
	}
	
	
	/**
	 * Its only work is calling download off the main thread; the empty argument to execute is not
	 * read.
	 */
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
	    }
	    @Override
	    protected String doInBackground(String... strings) {
	    	download(apkUrl);
	        return null;
	    }
	    @Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
	    }
	}

}
