/*
 * Singleton that sends form requests to the server and delivers each outcome as a VolleyBean to a
 * VolleyInterface callback. Both methodPost overloads first check connectivity and, when content
 * is given, show a loading dialog. Requests without pictures go through method, which serializes
 * the parameters to JSON and encrypts them with SecurityUtil. It then queues a VolleyRequest whose
 * success and error listeners dismiss the dialog and build the bean. Picture uploads are handed to
 * UploadTask instead. Offline calls and exceptions report success false straight away.
 */
package com.zalvolor.lovefamily.client;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalvolor.lovefamily.tools.NetWorkUtil;
import com.zalvolor.lovefamily.tools.ToastUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.LoadingDialog;
import com.zalvolor.platform.common.security.SecurityUtil;

import java.util.List;
import java.util.Map;

/**
 * 网络联接工具类 异步线程操作
 * 
 */
public class VolleyManage {
	/**
	 * Created on first use by method and reused for every later request.
	 */
	private RequestQueue requestQueue = null;
	/**
	 * Shared by all calls. Each listener keeps the dialog stored here when its request was
	 * made, and dismisses that one.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * 内部类，获取单例对象
	 */
	private static class VolleyToolBuilder {
		/**
		 * Built once, when getInstance first touches VolleyToolBuilder and the JVM initializes
		 * that class.
		 */
		static VolleyManage _instance = new VolleyManage();
	}

	public static VolleyManage getInstance() {
		return VolleyToolBuilder._instance;
	}

	/**
	 * 请求一般无文件上传的网络获取
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            加载提示信息内容
	 * @param head
	 *            子联接
	 * @param params
	 *            请求参数
	 * @param oldOrNew
	 *            是否是旧版本接口
	 */
	public void methodPost(Context context, String content, String head,
			Map<String, String> params, VolleyInterface volleyInterface,
			int oldOrNew) {
		if (NetWorkUtil.isNetworkConnected(context)) {
			if (content != null) {
				loadingDialog = new LoadingDialog(context, content);
				loadingDialog.show();
			}
			method(context, content, Method.POST, head, params, volleyInterface,
					oldOrNew);
		} else {
			// Offline calls reach the callback synchronously, before the toast, with success false
			// and no message.
			VolleyBean bean = new VolleyBean();
			bean.setSuccess(false);
			bean.setContent("出现异常");
			volleyInterface.gainData(bean);
			ToastUtil.TextToast(context, "网络连接不可用，请你稍后再试", 1);
		}
	}

	/**
	 * 请求一般需要上传文件的网络获取 无论是否有文件上传，服务器都需要返回信息
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            加载信息提示内容
	 * @param head
	 *            子联接
	 * @param params
	 *            请求参数
	 * @param picList
	 *            文件集合
	 * @param oldOrNew
	 *            是否是旧版本接口
	 */
	public void methodPost(Context context, String content, String head,
			Map<String, String> params, List<PictureInfo> picList,
			VolleyInterface volleyInterface, int oldOrNew) {
		if (NetWorkUtil.isNetworkConnected(context)) {
			if (content != null) {
				loadingDialog = new LoadingDialog(context, content);
				loadingDialog.show();
			}

			// The dialog just shown is dismissed because UploadTask opens its own from content in
			// onPreExecute.
			if (picList != null && picList.size() > 0) {
				if (content != null) {
					loadingDialog.dismiss();
				}
				new UploadTask(context, content, head, params, picList,
						volleyInterface).execute();
			} else {
				method(context, content, Method.POST, head, params,
						volleyInterface, oldOrNew);
			}

		} else {
			VolleyBean bean = new VolleyBean();
			bean.setSuccess(false);
			bean.setContent("出现异常");
			volleyInterface.gainData(bean);
			ToastUtil.TextToast(context, "网络连接不可用，请你稍后再试", 1);
		}
	}

	private void method(Context context, String content, int method,
			String head, Map<String, String> params,
			VolleyInterface volleyInterface, int oldOrNew) {
		try {

			// Uses the application context so the shared queue is not tied to whichever caller's
			// context arrived first.
			if (requestQueue == null) {
				// 创建一个请求队列
				requestQueue = Volley.newRequestQueue(context
						.getApplicationContext());
			}
			String url = null;
			// Only oldOrNew 0 yields a URL; any other value leaves url null.
			switch (oldOrNew) {
			case 0:
				url = "http://service.example/WebService" + head;
				break;
			}
			if (Util.checknotNull(url)) {
				// 定义一个请求
				/**
				 * 参数：method 请求方式 GET POST等请求 url 请求地址 responseclazz 返回的数据类型 listener
				 * 正常返回数据时候执行的回调函数 errorListener 异常的回调函数 视实际情况是否要进行加密传输，在此处进行数据的加密解密功能
				 */
				String jsonParam = JSON.toJSONString(params, true);
				System.out.print("请求参数:" + jsonParam);
				// The pretty-printed JSON text of params is encrypted, and the resulting bytes,
				// not the map, are what VolleyRequest receives.
				byte[] paramByte = SecurityUtil.encryptByPublicKey(context,
						jsonParam);
				VolleyRequest<BackInfo> request = new VolleyRequest<BackInfo>(method,
						url, paramByte, BackInfo.class, new SuccessListener(
								content, volleyInterface), new WrongListener(
								content, volleyInterface));
				// Tagging lets all such requests be cancelled together with RequestQueue.cancelAll
				// and the same tag.
				request.setTag("VOLLEY_API_URL");
				// 将请求添加到请求队列里面
				requestQueue.add(request);
			}

		} catch (Exception e) {
			// An exception while preparing or queueing is reported here: the dialog is dismissed
			// and the callback gets success false.
			if (content != null) {
				loadingDialog.dismiss();
			}
			ToastUtil.TextToast(context, "服务器忙，请你稍后再试", 1);
			VolleyBean bean = new VolleyBean();
			bean.setSuccess(false);
			bean.setContent("出现异常");
			volleyInterface.gainData(bean);
		}

	}

	// 成功
	class SuccessListener implements Response.Listener<BackInfo> {
		String content;
		/**
		 * Initialized when method builds the listener, so it captures the dialog methodPost has
		 * just stored for this call when content is non-null.
		 */
		LoadingDialog dialog = loadingDialog;
		VolleyInterface volleyInterface;

		SuccessListener(String content, VolleyInterface volleyInterface) {
			this.content = content;
			this.volleyInterface = volleyInterface;
		}

		@Override
		public void onResponse(BackInfo backInfo) {
			if (content != null) {
				dialog.dismiss();
			}
			VolleyBean bean = new VolleyBean();
			if (backInfo == null) {
				bean.setSuccess(false);
				bean.setMessage("服务器忙！请您稍后再试");
			} else {
				// A null result counts as failure. On success the server's msg goes into content
				// and the message is fixed to 成功, while on failure msg becomes the message.
				if ("true".equals(backInfo.getResult())) {
					bean.setSuccess(true);
					bean.setContent(backInfo.getMsg());
					bean.setMessage("成功");
				} else {
					bean.setSuccess(false);
					bean.setMessage(backInfo.getMsg());
				}
			}
			volleyInterface.gainData(bean);
		}
	}

	// 失败
	class WrongListener implements Response.ErrorListener {
		String content;
		LoadingDialog dialog = loadingDialog;
		VolleyInterface volleyInterface;

		WrongListener(String content, VolleyInterface volleyInterface) {
			this.content = content;
			this.volleyInterface = volleyInterface;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Every Volley error, whatever its cause, maps to the same generic busy message with
			// success false.
			if (content != null) {
				dialog.dismiss();
			}
			VolleyBean bean = new VolleyBean();
			bean.setSuccess(false);
			bean.setMessage("服务器忙！请您稍后再试");
			volleyInterface.gainData(bean);
		}
	}

}
