/*
 * Sends pictures and text fields to the server as one multipart POST on a background thread and
 * reports the parsed outcome through VolleyInterface. onPreExecute shows a loading dialog only
 * when content is non-null. doInBackground builds and sends the request and turns the reply into a
 * VolleyBean. onPostExecute, back on the UI thread, dismisses that dialog and hands the bean to
 * gainData. Every failure path, exceptions included, still returns a bean with success false.
 */
package com.zalvolor.lovefamily.client;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.view.LoadingDialog;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 带有图片上传的任务类
 * 
 */
public class UploadTask extends AsyncTask<String, Integer, VolleyBean> {
	private Context context;
	String content;
	String serverName;
	Map<String, String> mapParam;
	List<PictureInfo> picList;
	VolleyInterface httpInterface;
	/**
	 * Created only when content is non-null; onPostExecute checks the same condition before
	 * dismissing it.
	 */
	private LoadingDialog loadingDialog;

	public UploadTask(Context context, String content, String serverName,
			Map<String, String> mapParam, List<PictureInfo> picList,
			VolleyInterface httpInterface) {
		this.context = context;
		this.content = content;
		this.serverName = serverName;
		this.mapParam = mapParam;
		this.picList = picList;
		this.httpInterface = httpInterface;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (content != null) {
			loadingDialog = new LoadingDialog(context, content);
			loadingDialog.show();
		}
	}

	@Override
	protected VolleyBean doInBackground(String... params) {
		VolleyBean modelResult = new VolleyBean();
		HttpClient client = null;
		try {

			MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
			// A null picList or mapParam throws here or below and is caught, giving success false.
			int length = picList.size();
			for (int i = 0; i < length; i++) {
				PictureInfo pic = picList.get(i);
				File file = new File(pic.getPicPath());
				// A picture whose file is missing is skipped without error; each other picture
				// becomes a file part named by getPicName.
				if (file.exists()) {
					FileBody fileBody = new FileBody(file);
					reqEntity.addPart(pic.getPicName(), fileBody);
				}
			}
			ContentType contentType = ContentType.create("text/plain",
					"UTF-8");
			// Every map entry becomes a text/plain UTF-8 part, so non-ASCII values keep their
			// characters.
			Set<String> keyset = mapParam.keySet();
			for (String key : keyset) {

				StringBody parType = new StringBody(mapParam.get(key),
						contentType);
				reqEntity.addPart(key, parType);
			}
			String url = "http://service.example/WebService" + serverName;
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(reqEntity.build());

			// 设置超时
			HttpParams httpParams = new BasicHttpParams();
			// 6,000,000 ms is 6,000 seconds, or 100 minutes, for each of the pool, connect and
			// read waits.
			ConnManagerParams.setTimeout(httpParams, 6000000);
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 6000000);
			HttpConnectionParams.setSoTimeout(httpParams, 6000000);
			client = new DefaultHttpClient(httpParams);
			// Execute HTTP Post Request

			HttpResponse response = client.execute(httppost);
			// A non-200 status gives success false with no message set.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity());
				System.out.println(result);
				BackInfo backInfo = JSON.parseObject(result, BackInfo.class);
				if (backInfo == null) {
					modelResult.setSuccess(false);
					modelResult.setMessage("返回值异常");
				} else {
					// Compared as a string, so a null result counts as failure; in both outcomes
					// the server's msg fills content and message.
					if ("true".equals(backInfo.getResult())) {
						modelResult.setSuccess(true);
						modelResult.setContent(backInfo.getMsg());
						modelResult.setMessage(backInfo.getMsg());
					} else {
						modelResult.setSuccess(false);
						modelResult.setContent(backInfo.getMsg());
						modelResult.setMessage(backInfo.getMsg());
					}
				}
			} else {
				modelResult.setSuccess(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
			modelResult.setSuccess(false);
		} finally {
			// Shutting down the connection manager releases the connections of this per-run
			// client.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

		return modelResult;
	}

	@Override
	protected void onPostExecute(VolleyBean model) {
		super.onPostExecute(model);
		if (content != null) {
			loadingDialog.dismiss();
		}
		httpInterface.gainData(model);
	}

}
