/*
 * Shows and edits the signed-in agent's profile. On create it finds the views, fetches the profile
 * from the server and fills the form; when the ID status is "2" it disables the name, store,
 * company, verify and save controls. Taps open a photo-source sheet, the company picker, the
 * ID-number input screen or a card screen, or submit the form. Picker screens report back through
 * onActivityResult, keyed by request code, and write into companyText, companyId, idcardText,
 * photoFile or the shared AppConfig.cacheFile, which saveUserInfo later reads. A separate confirm
 * dialog posts a verification request, and onDestroy clears the shared file references.
 */
package com.bradevik.agency.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.activity.common.IdcardInputActivity;
import com.bradevik.agency.activity.usercenter.company.SortModel;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.IdCardValidator;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.AlertDialogs;
import com.bradevik.agency.view.CircleImageView;
import com.bradevik.agency.view.LoadingDialog;
import com.bradevik.agency.view.TitleBar;
import com.bradevik.agency.view.photoselector.photoselector.model.PhotoModel;
import com.bradevik.agency.view.photoselector.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity_Obsolete extends BaseActivity implements View.OnClickListener {
	
	private TitleBar titleBar;
	private CircleImageView headIcon;
	private EditText nameEdit;
	private EditText storeEdit;
	private TextView mobileText;
	private TextView companyText;
	private TextView idcardText;
	private ImageView takePicView;
	private LinearLayout authLayout;
	private LinearLayout idcardLayout;
	private Button saveButton;
	private ImageLoader imageLoader;
	//选择公司页面返回的对象
	private SortModel selectedCompany;
	private LinearLayout companyLayout;
	/**
	 * Set only from a company-picker result. fillUserInfo shows the company name but never sets
	 * this id, so it stays null until the picker returns one.
	 */
	private String companyId;
	
	/**
	 * Picks which head photo saveUserInfo uploads: "camera" uploads AppConfig.cacheFile, "gallery"
	 * uploads photoFile, and any other value, such as the initial "default", uploads none. It is
	 * set when a sheet item is tapped, before any photo is actually taken or picked.
	 */
	private String photoSource = "default";
	private String defaultSource = "default";
	/**
	 * Gallery image chosen in the photo selector; set to null after a successful save.
	 */
	private File photoFile;
	private ImageView approveIcon;
	/**
	 * Set to false only when the ID status is "2"; lockEditing reads it.
	 */
	private boolean editable = true;
	/**
	 * Profile last parsed from the server, passed to the ID input and card screens; null until the
	 * first fetch succeeds.
	 */
	private UserInfo userInfo;
	private LinearLayout bcardLayout;
	private TextView authText;

	/**
	 * 选择头像：拍照或从相册选取
	 */
	private void installApk(final Context context) {
		// The sheet is built not to cancel on outside touch or through setCancelable, so it is
		// closed by choosing one of its two items.
		new ActionSheetDialog(context).builder().setCanceledOnTouchOutside(false).setCancelable(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						photoSource = "camera";
						// The camera writes to a new file in StringUtils2.photoDir named by the
						// current time in milliseconds. The file is kept in the static
						// AppConfig.cacheFile so onActivityResult (code 2014) and saveUserInfo can
						// reach it.
						AppConfig.cacheFile = new File(StringUtils2.photoDir, System.currentTimeMillis() + ".jpg");
						Uri uri = BitmapUtils.getFileUri(context, AppConfig.cacheFile);
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						// Grants read access to the URI handed over in EXTRA_OUTPUT; the result
						// returns under request code 2014.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, 2014);
					}
				}).addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						photoSource = "gallery";
						Intent intent = new Intent(MyInfoActivity_Obsolete.this, PhotoSelectorActivity.class);
						// Limits the selector to one photo; the result returns under request code
						// 2015.
						intent.putExtra("key_max", 1);
						startActivityForResult(intent, 2015);
					}
				}).show();
	}
	
	/**
	 * 填充用户信息
	 */
	private void fillUserInfo(UserInfo info) {
		// Status "0" or "1" shows the before or mid badge and keeps the form editable. "2" shows
		// the verified badge and locks it. An empty or any other status leaves both the badge and
		// editable as they were.
		if (StringUtils2.isNotEmpty(info.getIdcard_status())) {
			if (info.getIdcard_status().equals("0")) {
				approveIcon.setBackgroundResource(R.drawable.approve_before);
				editable = true;
			}
			if (info.getIdcard_status().equals("1")) {
				approveIcon.setBackgroundResource(R.drawable.approve_mid);
				editable = true;
			}
			if (info.getIdcard_status().equals("2")) {
				approveIcon.setBackgroundResource(R.drawable.approve_yes);
				editable = false;
			}
		}
		
		// Each field below is written only when the server value is non-empty, so a blank value
		// leaves whatever the view already shows.
		if (StringUtils2.isNotEmpty(info.getMobile())) {
			mobileText.setText(info.getMobile());
		}
		if (StringUtils2.isNotEmpty(info.getName())) {
			nameEdit.setText(info.getName());
		}
		
		if (StringUtils2.isNotEmpty(info.getAgency_company())) {
			companyText.setText(info.getAgency_company());
		}
		
		if (StringUtils2.isNotEmpty(info.getAgency_shop_name())) {
			storeEdit.setText(info.getAgency_shop_name());
		}
		
		if (StringUtils2.isNotEmpty(info.getIdcard())) {
			idcardText.setText(info.getIdcard());
		}
		
		if (StringUtils2.isNotEmpty(info.getHead_portrait())) {
			imageLoader.displayImage(info.getHead_portrait(), headIcon);
		}
		// Runs last so the lock sees the editable value chosen above.
		lockEditing();
	}
	
	/**
	 * 查询用户信息
	 */
	private void requestUserInfo() {
		RequestParams params = new RequestParams();
		// Uses the id of the locally stored user. The form is refilled only when the reply's code
		// is "0" and its result string is non-empty.
		params.put("agency_user_id", UserStore.getInstance().getUserInfo(this).getAgency_user_id());
		HttpHelper.sendRequest("User/getUserInfo.html", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("user", response.toString());
				try {
					String code = response.getString("code");
					if (code.equals("0")) {
						String resultJson = response.getString("result");
						if (StringUtils2.isNotEmpty(resultJson)) {
							// fastjson maps the result string onto UserInfo; the parsed object
							// replaces the field before the form is filled.
							userInfo = JSON.parseObject(resultJson, UserInfo.class);
							if (userInfo != null) {
								fillUserInfo(userInfo);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(MyInfoActivity_Obsolete.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog spans the request; onFinish dismisses it after success or
				// failure.
				LoadingDialog.show(MyInfoActivity_Obsolete.this);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(MyInfoActivity_Obsolete.this);
			}
		});
	}
	
	/**
	 * 已认证时锁住编辑
	 */
	private void lockEditing() {
		// This only disables views and nothing re-enables them, so the lock holds for the rest of
		// this activity. The head photo, ID-number and card rows stay active.
		if (!editable) {
			authLayout.setClickable(false);
			nameEdit.setFocusable(false);
			nameEdit.setEnabled(false);
			companyLayout.setClickable(false);
			storeEdit.setFocusable(false);
			storeEdit.setEnabled(false);
			saveButton.setEnabled(false);
			saveButton.setClickable(false);
		}
	}
	
	/**
	 * 初始化titlebar
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.my_info_titlebar);
		titleBar.setTitleText("我的资料");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow closes the screen without saving.
				finish();
			}
		});
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		authText = (TextView) findViewById(R.id.userinfo_auth);
		authLayout = (LinearLayout) findViewById(R.id.userinfo_auth_ll);
		idcardLayout = (LinearLayout) findViewById(R.id.userinfo_idcard_ll);
		bcardLayout = (LinearLayout) findViewById(R.id.userinfo_bcard_ll);
		companyLayout = (LinearLayout) findViewById(R.id.agency_company_layout);
		headIcon = (CircleImageView) findViewById(R.id.userinfo_icon);
		takePicView = (ImageView) findViewById(R.id.info_take_pic);
		nameEdit = (EditText) findViewById(R.id.userinfo_name);
		mobileText = (TextView) findViewById(R.id.userinfo_mobile);
		idcardText = (TextView) findViewById(R.id.userinfo_idcard);
		companyText = (TextView) findViewById(R.id.userinfo_company);
		storeEdit = (EditText) findViewById(R.id.userinfo_store_add);
		saveButton = (Button) findViewById(R.id.userinfo_save);
		approveIcon = (ImageView) findViewById(R.id.iv_approve);
		// bindListeners uses the views found above, so it must come after these lookups.
		bindListeners();
		imageLoader = ImageLoader.getInstance();
	}
	/**
	 * 绑定点击事件
	 */
	private void bindListeners() {
		// These five views go to this activity's onClick, which switches on view id; headIcon and
		// companyLayout get their own listeners below.
		authLayout.setOnClickListener(this);
		idcardLayout.setOnClickListener(this);
		bcardLayout.setOnClickListener(this);
		takePicView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		headIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The head icon and the camera icon open the same photo-source sheet.
				installApk(MyInfoActivity_Obsolete.this);
			}
		});
		//公司
		companyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyInfoActivity_Obsolete.this, ChooseCorpActivity.class);
				// Company picker; its choice returns under request code 2026.
				startActivityForResult(intent, 2026);
			}
		});
	}
	
	/**
	 * 保存
	 */
	private void saveUserInfo() {
		String name = nameEdit.getText().toString().trim();
		// The ID number is read from the text view filled by the ID input screen or the profile.
		String idcard = idcardText.getText().toString().trim();
		//如果不为空需要验证
		if (StringUtils2.isNotEmpty(idcard)) {
			try {
				// Validation runs only when an ID number is present. A non-empty message from
				// IdCardValidator.validate, or a ParseException, shows the same toast and aborts
				// before the name check.
				if (IdCardValidator.validate(idcard).length() > 0) {
					Toast.makeText(this, "请填写正确的身份证号码~！", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				Toast.makeText(this, "请填写正确的身份证号码~！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The name was trimmed above, so a whitespace-only name also stops the save.
		if (!StringUtils2.isNotEmpty(name)) {
			Toast.makeText(this, "姓名不能为空~！", Toast.LENGTH_SHORT).show();
			return;
		}else {
			RequestParams params = new RequestParams();
			params.put("agency_user_id", 
					UserStore.getInstance().getUserInfo(this).getAgency_user_id());
			params.put("name", name);
			params.put("idcard", idcard);
			params.put("agency_company_id", companyId);
			params.put("agency_shop_name", storeEdit.getText().toString().trim());
			try {
				// At most one photo is attached, chosen by photoSource. A FileNotFoundException is
				// printed, and the rest of the form is still sent without the photo.
				if (photoSource.equals("camera")) {
					if (AppConfig.cacheFile != null) {
						params.put("head_portrait", AppConfig.cacheFile);
					}
				}else if (photoSource.equals("gallery")) {
					if (photoFile != null) {
						params.put("head_portrait", photoFile);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			HttpHelper.sendRequest("User/updateInformation.html", params, new JsonHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						String code = response.getString("code");
						if (code.equals("0")) {
							Toast.makeText(MyInfoActivity_Obsolete.this, "修改成功~！", Toast.LENGTH_SHORT).show();
							// After this, a later save in gallery mode sends no photo unless
							// another is picked. The camera file in AppConfig.cacheFile is left as
							// it is.
							photoFile = null;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					Toast.makeText(MyInfoActivity_Obsolete.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onStart() {
					super.onStart();
					LoadingDialog.show(MyInfoActivity_Obsolete.this);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					LoadingDialog.dismiss(MyInfoActivity_Obsolete.this);
				}
			});
		}
	}
	
	/**
	 * 确认用户认证申请
	 */
	private void confirmApply() {
// The confirm button (onClick2) sends the request. The extra item list holds only the cancel
// label.
AlertDialogs.OnAlertClickListener listener = new AlertDialogs.OnAlertClickListener() {
			
			@Override
			public void onClick2() {
				applyVerify();
			}
		};
		
		final String cancel = "取消";
		String[] items = {cancel};
		AlertDialogs.createAlertDialog(
				MyInfoActivity_Obsolete.this, "温馨提示", 
				"确定提交用户认证申请吗？", "确定", listener, items, null).show();
	}
	
	/**
	 * 用户认证申请
	 */
	private void applyVerify() {
		// On code "0" it shows the mid badge and makes the auth row unclickable, but it leaves
		// editable unchanged. Any other code shows the server's result text, if there is any.
		RequestParams params = new RequestParams();
		params.put("agency_user_id", 
				UserStore.getInstance().getUserInfo(this).getAgency_user_id());
		HttpHelper.sendRequest("User/applyVerify.html", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					String code = response.getString("code");
					if (code.equals("0")) {
						Toast.makeText(MyInfoActivity_Obsolete.this, "用户认证申请已经提交!", Toast.LENGTH_SHORT).show();
						approveIcon.setBackgroundResource(R.drawable.approve_mid);
						authLayout.setClickable(false);
					} else {
						String result = response.getString("result");
						if (StringUtils2.isNotEmpty(result)) {
							Toast.makeText(MyInfoActivity_Obsolete.this, result, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Toast.makeText(MyInfoActivity_Obsolete.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onStart() {
				super.onStart();
				LoadingDialog.show(MyInfoActivity_Obsolete.this);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				LoadingDialog.dismiss(MyInfoActivity_Obsolete.this);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. A cancelled result skips every branch but still reaches super.
		switch (resultCode) {
			case -1:
				switch (requestCode) {
					case 2014:
						BitmapUtils.compressImageFile(AppConfig.cacheFile);
						imageLoader.displayImage("file://" + AppConfig.cacheFile.getAbsolutePath(), headIcon);
						break;
					case 2015:
						if (data != null) {
							Bundle bundle = data.getExtras();
							if (bundle != null) {
								ArrayList<PhotoModel> mSelectList = (ArrayList<PhotoModel>) bundle
										.getSerializable("photos");
								if (mSelectList != null && mSelectList.size() > 0) {
									// Only the first selected photo is used. photoFile is set
									// before compressing, so if compression throws an IOException,
									// the file is still shown and later uploaded.
									photoFile = new File(mSelectList.get(0).getOriginalPath());
									try {
										BitmapUtils.compressIfOversized(
												mSelectList.get(0).getOriginalPath());
									} catch (IOException e) {
										e.printStackTrace();
									}
									imageLoader.displayImage("file://" + photoFile.getAbsolutePath(), headIcon);
								}
							}
						}
						break;
					case 2026://公司
						if(data!=null){
						// The company name and id are each replaced only when non-empty, so a
						// reply with a name but no id updates the text and keeps the old
						// companyId.
						selectedCompany = (SortModel) data.getSerializableExtra("company");
						if(selectedCompany!=null){
							if(StringUtils2.isNotEmpty(selectedCompany.getName())){
								companyText.setText(selectedCompany.getName());
							}
							if(StringUtils2.isNotEmpty(selectedCompany.getId())){
								companyId=selectedCompany.getId();
							}
						}
						}
						break;
					case 2042:
						if (data != null) {
							// A non-empty number replaces idcardText; saveUserInfo validates it
							// later.
							String idcardNum = data.getStringExtra("idcard");
							if (StringUtils2.isNotEmpty(idcardNum)) {
								idcardText.setText(idcardNum);
							}
						}
						break;

					default:
						break;
				}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.info_take_pic:
				installApk(MyInfoActivity_Obsolete.this);
				break;
			case R.id.userinfo_auth_ll:
				confirmApply();
				break;
			case R.id.userinfo_idcard_ll:
				intent = new Intent(MyInfoActivity_Obsolete.this, IdcardInputActivity.class);
				// Both screens receive the fetched userInfo, which is still null if the profile
				// request has not succeeded.
				intent.putExtra("userinfo", userInfo);
				startActivityForResult(intent, 2042);
				break;
			case R.id.userinfo_bcard_ll:
				intent = new Intent(MyInfoActivity_Obsolete.this, IdentityCardActivity.class);
				intent.putExtra("userinfo", userInfo);
				// The card screen is started without expecting a result.
				startActivity(intent);
				break;
			case R.id.userinfo_save:
				saveUserInfo();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		ButterKnife.bind(this);
		initTitleBar();
		initViews();
		// The fetch comes after initViews because fillUserInfo writes into those views.
		requestUserInfo();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static file references set during photo capture; they are shared through
		// AppConfig beyond this activity.
		AppConfig.cacheFile = null;
		AppConfig.tempFile = null;
	}
	
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
        // A request's onFinish may still be pending, so any loading dialog is dismissed when the
        // screen leaves the foreground.
        LoadingDialog.dismiss(MyInfoActivity_Obsolete.this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
	}

}
