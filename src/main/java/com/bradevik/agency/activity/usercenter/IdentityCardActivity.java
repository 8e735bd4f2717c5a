/*
 * Lets the signed-in user view, replace and upload front and back card photos for the account.
 * onCreate builds the title bar and views, then loadUserInfo fetches the account; the returned
 * UserInfo both fills the two ImageViews and gates every tap in onClick. Taps open
 * showImageSourceDialog, whose camera or gallery result comes back through onActivityResult. That
 * method records the chosen files in static AppConfig fields: logFile and apkFile for the front,
 * exportFile and dataFile for the back. submitIdentityCard later reads those same fields, so the
 * picking steps must run before submission.
 */
package com.bradevik.agency.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.photoselector.photoselector.model.PhotoModel;
import com.bradevik.agency.view.photoselector.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen that handles its own view clicks through onClick, dispatching on view id.
 */
public class IdentityCardActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private TitleBar titleBar;
	/**
	 * Show either the server copy loaded by displayCardImages or a local file chosen in
	 * onActivityResult, whichever was set last.
	 */
	private ImageView frontImage, backImage;
	private Button submitButton;
	/**
	 * Stays null until loadUserInfo succeeds, so onClick ignores all taps until then.
	 */
	private UserInfo userInfo;
	/**
	 * Shared singleton from ImageLoader.getInstance(), so the cache clearing in onDestroy affects
	 * every screen that uses it.
	 */
	private ImageLoader imageLoader;

	/**
	 * side must be "front" or "back"; any other value makes both sheet items do nothing. The
	 * request code chosen here tells onActivityResult which side and which source to handle.
	 */
	private void showImageSourceDialog(final Context context, final String side) {
		new ActionSheetDialog(context)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(getResources().getString(R.string.from_camera),
						ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The target file is created before the camera starts because
								// EXTRA_OUTPUT makes the camera write there; onActivityResult
								// finds the photo only through this static field.
								if (side.equals("front")) {
									// The name is the current time in milliseconds plus ".jpg",
									// e.g. 1700000000000.jpg, so each shot gets a new file in
									// StringUtils2.photoDir.
									AppConfig.logFile = new File(
											StringUtils2.photoDir, System
													.currentTimeMillis()
													+ ".jpg");
									// apkFile mirrors logFile and is the fallback that
									// submitIdentityCard uses for the front.
									AppConfig.apkFile = AppConfig.logFile;
									Uri imageUri = BitmapUtils.getFileUri(
											context, AppConfig.logFile);
									// The read grant goes with the content Uri from
									// BitmapUtils.getFileUri so the camera app may use it.
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											imageUri);
									startActivityForResult(intent,
											2038);
								} else if (side.equals("back")) {
									AppConfig.exportFile = new File(
											StringUtils2.photoDir, System
													.currentTimeMillis()
													+ ".jpg");
									AppConfig.dataFile = AppConfig.exportFile;
									Uri imageUri = BitmapUtils.getFileUri(
											context, AppConfig.exportFile);
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											imageUri);
									startActivityForResult(intent,
											2040);
								}
							}
						})
				.addSheetItem(context.getResources().getString(R.string.from_gallery),
						ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {

								Intent photoSelect = new Intent(
										IdentityCardActivity.this,
										PhotoSelectorActivity.class);
								// Passes "key_max" = 1; onActivityResult then uses only the first
								// entry of the returned "photos" list.
								photoSelect.putExtra("key_max", 1);
								if (side.equals("front")) {
									startActivityForResult(photoSelect,
											2039);
								} else if (side.equals("back")) {
									startActivityForResult(photoSelect,
											2041);
								}

							}
						}).show();
	}

	/**
	 * Each side loads only when its URL is non-empty, so a missing side leaves whatever the view
	 * already shows.
	 */
	private void displayCardImages(UserInfo userInfo) {
		if (userInfo != null) {
			if (StringUtils2.isNotEmpty(userInfo.getBusiness_card_front())) {
				imageLoader.displayImage(userInfo.getBusiness_card_front(), frontImage);
			}
			if (StringUtils2.isNotEmpty(userInfo.getBusiness_card_back())) {
				imageLoader.displayImage(userInfo.getBusiness_card_back(), backImage);
			}
		}
	}

	/**
	 * Posts the stored agency_user_id to User/getUserInfo.html. The loading dialog opens in
	 * onStart and closes in onFinish.
	 */
	private void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.put("agency_user_id", UserStore.getInstance().getUserInfo(this)
				.getAgency_user_id());
		HttpHelper.sendRequest("User/getUserInfo.html", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Only a code of "0" counts as success; any other code is ignored
							// without a message.
							if (response.getString("code").equals("0")) {
								String userInfoJson = response
										.getString("result");
								if (StringUtils2.isNotEmpty(userInfoJson)) {
									// fastjson maps the "result" JSON text onto UserInfo.
									// Assigning the field here is what enables the taps in
									// onClick.
									userInfo = JSON.parseObject(
											userInfoJson, UserInfo.class);
									if (userInfo != null) {
										displayCardImages(userInfo);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						super.onFailure(statusCode, headers, responseString, error);
						Toast.makeText(IdentityCardActivity.this, "网络不给力,稍后试试吧",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						LoadingDialog.show(IdentityCardActivity.this);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingDialog.dismiss(IdentityCardActivity.this);
					}
				});
	}

	/**
	 * imageLoader is assigned after the listeners are bound. This is harmless because it is only
	 * used from clicks and network callbacks, which run later.
	 */
	private void initViews() {
		frontImage = (ImageView) findViewById(R.id.idcard_front_img);
		backImage = (ImageView) findViewById(R.id.idcard_back_img);
		submitButton = (Button) findViewById(R.id.idcard_submit);
		bindClickListeners();
		imageLoader = ImageLoader.getInstance();
	}

	private void bindClickListeners() {
		frontImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.input_idcard_activity);
		titleBar.setTitleText(getResources().getString(R.string.identitycard));
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IdentityCardActivity.this.finish();
			}
		});
	}

	/**
	 * Unlike loadUserInfo, the id is sent as an int. A non-numeric id makes Integer.parseInt throw
	 * NumberFormatException before any request is made.
	 */
	private void submitIdentityCard() {
		RequestParams params = new RequestParams();
		params.put("agency_user_id", Integer.parseInt(UserStore.getInstance()
				.getUserInfo(this).getAgency_user_id()));
		// Falls back to apkFile when logFile is null or missing. onDestroy resets logFile but not
		// apkFile, so the fallback can still point at a file chosen on an earlier visit.
		if (AppConfig.logFile != null && AppConfig.logFile.exists()) {
			try {
				// A FileNotFoundException here is only printed, and the request is still sent.
				params.put("business_card_front", AppConfig.logFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			try {
				params.put("business_card_front", AppConfig.apkFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (AppConfig.exportFile != null && AppConfig.exportFile.exists()) {
			try {
				params.put("business_card_back", AppConfig.exportFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			try {
				params.put("business_card_back", AppConfig.dataFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		HttpHelper.sendRequest("User/updateInformation.html", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// On code "0" the screen closes; otherwise the server's "result" text
							// is shown as a toast if it is non-empty.
							if (response.getString("code").equals("0")) {
								Toast.makeText(IdentityCardActivity.this,
										"更新成功!", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								String msg = response.getString("result");
								if (StringUtils2.isNotEmpty(msg)) {
									Toast.makeText(IdentityCardActivity.this,
											msg, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						super.onFailure(statusCode, headers, responseString, error);
						Toast.makeText(IdentityCardActivity.this, "网络不给力,稍后试试吧",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						LoadingDialog.show(IdentityCardActivity.this);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						LoadingDialog.dismiss(IdentityCardActivity.this);
					}
				});

	}

	// Request codes: 2038/2040 camera (front/back), 2039/2041 gallery (front/back)
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// The existence check covers a camera that returned OK without writing the file
			// prepared in showImageSourceDialog.
			case 2038:
				if (AppConfig.logFile != null && AppConfig.logFile.exists()) {
					String path = AppConfig.logFile.getAbsolutePath();
					if (StringUtils2.isNotEmpty(path)) {
						try {
							BitmapUtils.compressIfOversized(path);
						} catch (IOException e) {
							e.printStackTrace();
						}
						imageLoader.displayImage("file://"
								+ AppConfig.logFile.getAbsolutePath(),
								frontImage);
					}
				}
				break;
			case 2040:
				if (AppConfig.exportFile != null && AppConfig.exportFile.exists()) {
					String path = AppConfig.exportFile.getAbsolutePath();
					if (StringUtils2.isNotEmpty(path)) {
						try {
							BitmapUtils.compressIfOversized(path);
						} catch (IOException e) {
							e.printStackTrace();
						}
						imageLoader.displayImage("file://"
								+ AppConfig.exportFile.getAbsolutePath(),
								backImage);
					}
				}
				break;
			case 2039:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) bundle
								.getSerializable("photos");
						if (photos != null && photos.size() > 0) {
							// The picked original is stored first. If copyToPhotoDir then throws,
							// logFile keeps that original path and the preview below still shows
							// it.
							AppConfig.logFile = new File(
									photos.get(0)
											.getOriginalPath());
							AppConfig.apkFile = AppConfig.logFile;
							try {
								// The copy in the photo directory replaces the original, so the
								// compression step rewrites the copy rather than the user's own
								// gallery file.
								AppConfig.logFile = BitmapUtils.copyToPhotoDir(photos.get(0).getOriginalPath());
								AppConfig.apkFile = AppConfig.logFile;
								BitmapUtils.compressIfOversized(AppConfig.logFile.getAbsolutePath());
							} catch (IOException e) {
								e.printStackTrace();
							}
							imageLoader.displayImage("file://"
									+ AppConfig.logFile.getAbsolutePath(),
									frontImage);
						}
					}
				}
				break;
			case 2041:
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) bundle
								.getSerializable("photos");
						if (photos != null && photos.size() > 0) {
							// Same sequence as case 2039, but it feeds exportFile and dataFile and
							// updates backImage.
							AppConfig.exportFile = new File(
									photos.get(0).getOriginalPath());
							AppConfig.dataFile = AppConfig.exportFile;
							try {
								AppConfig.exportFile = BitmapUtils.copyToPhotoDir(photos.get(0).getOriginalPath());
								AppConfig.dataFile = AppConfig.exportFile;
								BitmapUtils.compressIfOversized(AppConfig.exportFile.getAbsolutePath());
							} catch (IOException e) {
								e.printStackTrace();
							}
							imageLoader.displayImage("file://"
									+ AppConfig.exportFile.getAbsolutePath(),
									backImage);
						}

					}
				}
				break;
			}
		}
		// Called for every result, including cancelled ones and unknown request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.idcard_front_img:
			// Because | binds tighter than &&, this reads as non-null user, non-empty status, and
			// status equal to "0" or "1". Any other status makes the tap do nothing.
			if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getIdcard_status()) && userInfo.getIdcard_status().equals("0")|userInfo.getIdcard_status().equals("1")) {
				showImageSourceDialog(this, "front");
			}
			break;
		case R.id.idcard_back_img:
			if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getIdcard_status()) && userInfo.getIdcard_status().equals("0")|userInfo.getIdcard_status().equals("1")) {
				showImageSourceDialog(this, "back");
			}
			break;
		case R.id.idcard_submit:
			// Uses the same status gate as the image taps, so submission is possible only while
			// picking is allowed.
			if (userInfo!=null && StringUtils2.isNotEmpty(userInfo.getIdcard_status()) && userInfo.getIdcard_status().equals("0")|userInfo.getIdcard_status().equals("1")) {
				submitIdentityCard();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identitycard);
		initTitleBar();
		initViews();
		// Runs last so that the views and imageLoader already exist when the response callback
		// displays the images.
		loadUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the primary static fields so that a later visit does not preview or send these
		// files. apkFile and dataFile are not reset.
		AppConfig.exportFile = null;
		AppConfig.logFile = null;
		// Clears the shared ImageLoader disk and memory caches, so the next screen that loads
		// images must fetch them again.
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Closes a loading dialog that is still showing if the screen leaves the foreground during
		// a request.
		LoadingDialog.dismiss(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
