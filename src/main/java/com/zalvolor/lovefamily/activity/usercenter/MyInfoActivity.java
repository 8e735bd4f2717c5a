/*
 * Edits the signed-in agent's profile (name, ID number, agency company, shop name, avatar and a
 * grid of business-card photos), posts it to the server and refreshes the cached user. onCreate
 * builds the title bar, then the views, then the data. Picked images come back through
 * onActivityResult, which records pending uploads in iconFile, Constant.file and picFiles. The
 * static house_images list backs the card grid: index 0 holds an add-photo placeholder, then the
 * cards already saved on the server, then newly picked cards whose files sit in picFiles in the
 * same order. commitUserInfo uploads the pending files, and a delete either calls the server for a
 * saved card or drops a pending one locally.
 */
package com.zalvolor.lovefamily.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.adapter.CardAdapter;
import com.zalvolor.lovefamily.client.JsonResponse;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyCompany;
import com.zalvolor.lovefamily.db.bean.CardPhoto;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.listener.DeleteHousePicListener;
import com.zalvolor.lovefamily.tools.HttpUtil;
import com.zalvolor.lovefamily.tools.IDCard;
import com.zalvolor.lovefamily.tools.ImageUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.zalvolor.lovefamily.view.ActionSheetDialog.OnSheetItemClickListener;
import com.zalvolor.lovefamily.view.ActionSheetDialog.SheetItemColor;
import com.zalvolor.lovefamily.view.CircleImageView;
import com.zalvolor.lovefamily.view.MyGridView;
import com.zalvolor.lovefamily.view.TitleBar;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的资料
 */
public class MyInfoActivity extends BaseActivity implements OnClickListener,DeleteHousePicListener {
	/**
	 * Records which avatar picker was opened last ("camera" or "gallery"). commitUserInfo uses it
	 * to choose between Constant.file and iconFile for head_portrait. While it is still "default",
	 * no avatar is sent.
	 */
	private String from="default";
	private String cardFrom="default";
	private TitleBar mTitleBar;
	private TextView mTitleRightButton;
	private ImageView mArrowBack;
	private CircleImageView icon;
	private ImageLoader mImageLoader;
	private ImageView takePic;
	private EditText name;
	private TextView mobile;
	private EditText idCard;
	private TextView company;
	private EditText store;
	/**
	 * URI of the add-photo tile, stored as entry 0 of house_images.
	 */
	private String imageUri="drawable://" + R.drawable.add_photo_default;
	private UserInfo user;
	private File iconFile;
	private LinearLayout agencyCompany;
	/**
	 * Sent as agency_company_id. It starts from the cached user and is replaced by the
	 * ChooseCompanyActivity result. It stays null if neither supplies an id.
	 */
	private String companyId;
	private AgencyCompany mCompany;
	private CardAdapter cardAdapter;
	/**
	 * Static, and reassigned on every initData, so opening this screen again replaces the list.
	 */
	public static List<CardPhoto> house_images=null;
	private MyGridView pictures;
	private File cardFile;
	/**
	 * Files of newly added cards not yet uploaded. They stay in the same order as the tail of
	 * house_images, which the index arithmetic in onHousePicDelete relies on.
	 */
	private List<File> picFiles=new ArrayList<File>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		BaletooApplication.getInstance().addActivity(this);
		initTitleBar();
		// Runs after initViews because initData writes into the views and uses the mImageLoader
		// set there.
		initViews();
		initData();
	}
	private void initData() {
		// The list is rebuilt with the placeholder first, so saved cards start at index 1.
		house_images=new ArrayList<CardPhoto>();
		CardPhoto c=new CardPhoto();
		c.setBusiness_card(imageUri);
		house_images.add(c);
		user=UserCache.getInstance().getUser(MyInfoActivity.this);
		Log.e("user", String.valueOf(user));
		// With no cached user the fields stay empty, and the grid gets no adapter or long-click
		// listener.
		if(user!=null){
			name.setText(Util.checknotNull(user.getName())? user.getName():"");
			mobile.setText(Util.checknotNull(user.getMobile())? user.getMobile():"");
			idCard.setText(Util.checknotNull(user.getIdcard())? user.getIdcard():"");
			company.setText(Util.checknotNull(user.getAgency_company())? user.getAgency_company():"");
			store.setText(Util.checknotNull(user.getAgency_shop_name())? user.getAgency_shop_name():"");
			if(Util.checknotNull(user.getHead_portrait())){
				mImageLoader.displayImage(user.getHead_portrait(), icon);
			}
			if(Util.checknotNull(user.getAgency_company_id())){
				companyId=user.getAgency_company_id();
			}
			if(Util.checknotNull(user.getBusiness_card_list())&&user.getBusiness_card_list().length()>0){
				// business_card_list is a JSON array string parsed by fastjson. For example, two
				// saved cards give [placeholder, card1, card2].
				List<CardPhoto> data=JSON.parseArray(user.getBusiness_card_list(),CardPhoto. class);
				if(data!=null&&data.size()>0){
					house_images.addAll(data);
				}
			}
			// The adapter shares house_images itself and receives this activity as its delete
			// listener, which routes into onHousePicDelete.
			cardAdapter=new CardAdapter(this, house_images, true,this);
			pictures.setAdapter(cardAdapter);
			pictures.setOnItemLongClickListener(new MyItemLongClick());
		}
	}
	private void initTitleBar() {
		mTitleBar=(TitleBar) findViewById(R.id.my_info_titlebar);
		mTitleBar.setTitleText("我的资料");
		mTitleBar.setRightButtonVisibility(View.VISIBLE);
		mTitleBar.setBackArrowVisibility(View.VISIBLE);
		mTitleBar.setRightButtonText("保存");
		mTitleBar.getRightButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commitUserInfo();
			}
		});
		mTitleBar.getBackArrow().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initViews() {
		agencyCompany=(LinearLayout) findViewById(R.id.agency_company_layout);
		icon=(CircleImageView) findViewById(R.id.userinfo_icon);
		takePic=(ImageView) findViewById(R.id.info_take_pic);
		name=(EditText) findViewById(R.id.userinfo_name);
		mobile=(TextView) findViewById(R.id.userinfo_mobile);
		idCard=(EditText) findViewById(R.id.userinfo_idcard);
		company=(TextView) findViewById(R.id.userinfo_company);
		store=(EditText) findViewById(R.id.userinfo_store);
		pictures=(MyGridView) findViewById(R.id.myinfo_card_pictures);
		pictures.setHorizontalSpacing(5);
		pictures.setVerticalSpacing(5);
		initOnClick();
		mImageLoader=ImageLoader.getInstance();
	}
	private void initOnClick() {
		takePic.setOnClickListener(this);
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initPhotoDialog(MyInfoActivity.this);
			}
		});
		agencyCompany.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyInfoActivity.this, ChooseCompanyActivity.class);
				startActivityForResult(intent, Constant.requestForCompany);
			}
		});
	}
	/***
	 * 提交用户信息
	 */
	private void commitUserInfo() {
		// Validates the form, posts it with any pending card and avatar files, and on success
		// copies the server's copy of the profile into the cache and the grid.
		String mName=name.getText().toString().trim();
		String mIdcard=idCard.getText().toString().trim();
		// An empty ID number skips validation and is still sent as an empty string. A non-empty
		// result from IDCardValidate is an error message and blocks the save. A ParseException also
		// blocks the save with the same message.
		if(Util.checknotNull(mIdcard)){
			try {
				if(IDCard.IDCardValidate(mIdcard).length()>0){
					Toast.makeText(this, "请填写正确的身份证号码~！", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
				Toast.makeText(this, "请填写正确的身份证号码~！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// An empty name only shows a toast. Nothing is sent.
		if(!Util.checknotNull(mName)){
			Toast.makeText(this, "姓名不能为空~！", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params=new RequestParams();
			params.put("v", Util.getVersionCode(this));
			params.put("from", "3");
			params.put("user_id", user.getId());
			params.put("name", mName);
			params.put("idcard", mIdcard);
			params.put("agency_company_id", companyId);
			params.put("agency_shop_name", store.getText().toString().trim());
			// Each pending card goes as its own part named business_card_list0,
			// business_card_list1, and so on. A file that cannot be opened is logged and skipped,
			// and the rest are still sent.
			if(picFiles.size()>0){
				int count=picFiles.size();
				for(int i=0;i<count;i++){
					try {
						params.put("business_card_list"+i, picFiles.get(i));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// The avatar file follows the picker last used. A camera pick whose file is null
				// sends no avatar.
				if(from.equals("camera")){
					if(Constant.file!=null){
						params.put("head_portrait", Constant.file);
					}
				}else if(from.equals("gallery")){
					if(iconFile!=null){
						params.put("head_portrait", iconFile);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			HttpUtil.post("Agency20/Index/updateInformation.html", params, new JsonResponse(MyInfoActivity.this) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// Only code "0" updates anything. Any other code leaves the screen and
						// cache as they were, with no message here.
						if(response.getString("code").equals("0")){
							String result=response.getString("result");
							JSONObject object=new JSONObject(result);
							if(object!=null){
								// getString throws JSONException if a key is missing. The rest of
								// the update is then skipped, and nothing is cached or cleared.
								user.setIdcard(object.getString("idcard"));
								user.setHead_portrait(object.getString("head_portrait"));
								user.setAgency_company(object.getString("agency_company"));
								user.setAgency_shop_name(object.getString("agency_shop_name"));
								user.setName(object.getString("name"));
								user.setMobile(object.getString("mobile"));
								user.setAgency_company_id(object.getString("agency_company_id"));
								user.setBusiness_card_list(object.getString("business_card_list"));
								UserCache.getInstance().addUser(MyInfoActivity.this, user);
								if(Util.checknotNull(user.getBusiness_card_list())){
									List<CardPhoto> cards=JSON.parseArray(user.getBusiness_card_list(),CardPhoto.class);
									if(cards!=null){
										// Keeps the placeholder and replaces every card with the
										// server's list, which now includes the cards just
										// uploaded.
										CardPhoto first=house_images.get(0);
										house_images.clear();
										house_images.add(first);
										house_images.addAll(cards);
										cardAdapter.setList(house_images);
									}
								}
								Toast.makeText(MyInfoActivity.this, "修改成功~！", Toast.LENGTH_SHORT).show();
								// Hides any delete markers turned on by a long click.
								for(int i=0;i<house_images.size();i++){
									house_images.get(i).setDeleteShow(false);
								}
								cardAdapter.notifyDataSetChanged();
								// Clearing the pending files stops the next save from sending them
								// again.
								iconFile=null;
								picFiles.clear();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_take_pic:
			initPhotoDialog(this);
			break;
		default:
			break;
		}
	}
	private void initPhotoDialog(Context mContext) {
		// A non-cancelable action sheet. Each item records its source in from and starts its
		// picker with its own request code.
		new ActionSheetDialog(mContext).builder().setCancelable(false)
		.setCanceledOnTouchOutside(false)
		.addSheetItem("拍照", SheetItemColor.Green, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				from="camera";
				// 调用相机
				Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
				// The photo is named by the current time in milliseconds under Util.Second_PATH.
				// The "output" extra tells the camera app to write to that file, so the result is
				// read from Constant.file rather than from the returned intent.
				Constant.file = new File(Util.Second_PATH,System.currentTimeMillis() + ".jpg");
				getImageByCamera.putExtra("output", Uri.fromFile(Constant.file));
				startActivityForResult(getImageByCamera,Constant.requestForUserInfoCameraPic);
			}
		})
		.addSheetItem("从相册选取", SheetItemColor.Green, new OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				from="gallery";
				Intent intent = new Intent(MyInfoActivity.this, PhotoSelectorActivity.class);
				// key_max of 1 limits the selector to a single photo.
				intent.putExtra("key_max", 1);
				startActivityForResult(intent, Constant.requestForUserInfoGalleryPic);
			}
		})
		.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Cancelled results skip every case and go only to super.
		 if (resultCode == RESULT_OK) {  
	            switch (requestCode) {
	            case Constant.requestForCompany:
	            	if(data!=null){
	            		// Name and id are applied separately, so a blank one keeps its previous
	            		// value.
	            		mCompany=(AgencyCompany) data.getSerializableExtra("company");
	            		if(mCompany!=null){
	            			if(Util.checknotNull(mCompany.getName())){
	            				company.setText(mCompany.getName());
	            			}
	            			if(Util.checknotNull(mCompany.getId())){
	            				companyId=mCompany.getId();
	            			}
	            		}
	            	}
					break;
				case Constant.requestForUserInfoCameraPic:
					if(Constant.file!=null&&Constant.file.exists()&&Util.checknotNull(Constant.file.getAbsolutePath())){
						try {
							// The image is passed through ImageUtil.zoomImag before display. If
							// that throws, the error is logged and the image is still shown.
							ImageUtil.zoomImag(Constant.file.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
						mImageLoader.displayImage("file://" + Constant.file.getAbsolutePath(), icon);
					}
					break;
				case Constant.requestForUserInfoGalleryPic:
					// 图片选择结果回调
					if (data != null) {
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							@SuppressWarnings("unchecked")
							ArrayList<PhotoModel> photoModels = (ArrayList<PhotoModel>) bundle.getSerializable("photos");
							if (photoModels != null && photoModels.size() > 0) {
								// Only the first photo is used. iconFile becomes the upload source
								// while from is "gallery".
								iconFile=new File(photoModels.get(0).getOriginalPath());
								try {
									ImageUtil.zoomImag(photoModels.get(0).getOriginalPath());
								} catch (IOException e) {
									e.printStackTrace();
								}
								mImageLoader.displayImage("file://" + iconFile.getAbsolutePath(), icon);
							}
						}
					}
					break;
				case Constant.getCardFromCamera:
					if(Constant.card!=null&&Constant.card.exists()&&Util.checknotNull(Constant.card.getAbsolutePath())){
						try {
							ImageUtil.zoomImag(Constant.card.getAbsolutePath());
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A camera card is appended to both house_images and picFiles so their
						// orders match. Constant.card is nulled so a repeated result cannot add
						// the same file twice.
						CardPhoto p=new CardPhoto();
						p.setBusiness_card(Constant.card.getPath());
						house_images.add(p);
						picFiles.add(Constant.card);
						cardAdapter.notifyDataSetChanged();
						Constant.card=null;
					}
					break;
				case Constant.getCardFromGallery:
					if(data!=null){
						Bundle bundle = data.getExtras();
						if (bundle != null) {
							@SuppressWarnings("unchecked")
							ArrayList<PhotoModel> photoModels = (ArrayList<PhotoModel>) bundle.getSerializable("photos");
							if (photoModels != null && photoModels.size() > 0) {
								// Each chosen photo is appended to both lists in selection order.
								// One notify covers the whole batch.
								for(int i=0;i<photoModels.size();i++){
									File file=new File(photoModels.get(i).getOriginalPath());
									try {
										ImageUtil.zoomImag(photoModels.get(i).getOriginalPath());
									} catch (IOException e) {
										e.printStackTrace();
									}
									CardPhoto p=new CardPhoto();
									p.setBusiness_card(photoModels.get(i).getOriginalPath());
									house_images.add(p);
									picFiles.add(file);
								}
								cardAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
			}
		 }
		super.onActivityResult(requestCode, resultCode, data);
	}
	private class MyItemLongClick implements OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Turns on the delete control for every entry except the last, starting with the
			// placeholder. Returning false leaves the long click unconsumed.
			for(int i=0;i<MyInfoActivity.house_images.size()-1;i++){
				house_images.get(i).setDeleteShow(true);
			}
			cardAdapter.notifyDataSetChanged();
			return false;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These static file slots are cleared so a later screen does not pick up this one's
		// pending photos.
		Constant.file=null;
		Constant.card=null;
		picFiles.clear();
	}
	@Override
	public void onHousePicDelete(int position) {
		// The listener's position skips the placeholder, so entry position+1 is the card shown. A
		// card with a business_card_id is saved on the server and is deleted there first.
		CardPhoto p=house_images.get(position+1);
		if(Util.checknotNull(p.getBusiness_card_id())){
			deleteCardPic(p.getBusiness_card_id(),position);
		}else{
			// Counts how many saved cards precede the pending ones, then subtracts that from the
			// position. Example: size 5 (placeholder, 2 saved, 2 new) with 2 files gives 5-1-2=2
			// saved, so position 3 maps to file index 1. This is computed before the removal below
			// changes the size.
			int fileIndex=position-(house_images.size()-1-picFiles.size());
			house_images.remove(position+1);
			// New cards have no business_card_id and live only in picFiles, after the saved cards.
			// The size check keeps remove from throwing when the lists are out of step.
			if(fileIndex>=0&&picFiles.size()>fileIndex){
				picFiles.remove(fileIndex);
			}
			cardAdapter.setList(house_images);
			cardAdapter.notifyDataSetChanged();
		}
	}
	private void deleteCardPic(String id, final int position) {
		RequestParams params=new RequestParams();
		params.put("v", Util.getVersionCode(this));
		params.put("from", "3");
		// The user id is read from the cache again rather than from the user field.
		params.put("agency_user_id", UserCache.getInstance().getUser(this).getId());
		params.put("business_card_id", id);
		HttpUtil.post("Agency20/User/delBusinessCard.html", params, new JsonResponse(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					if(response.getString("code").equals("0")){
						// Removes the same entry onHousePicDelete looked up, and only after the
						// server reports code "0".
						house_images.remove(position+1);
						for(int i=0;i<house_images.size();i++){
							house_images.get(i).setDeleteShow(false);
						}
						cardAdapter.setList(house_images);
						cardAdapter.notifyDataSetChanged();
						UserInfo user=UserCache.getInstance().getUser(MyInfoActivity.this);
						List<CardPhoto> data=new ArrayList<CardPhoto>();
						// After a server delete, the cached card list is replaced by the saved cards
						// that still show on screen. Pending new card files are kept.
						for(int i=1;i<house_images.size();i++){
							if(Util.checknotNull(house_images.get(i).getBusiness_card_id())){
								data.add(house_images.get(i));
							}
						}
						// The cache stores the remaining saved cards as a fastjson array string,
						// the same form initData parses.
						user.setBusiness_card_list(JSON.toJSONString(data));
						UserCache.getInstance().addUser(MyInfoActivity.this, user);
					}else{
						// On any other code the card stays in the grid.
						Toast.makeText(MyInfoActivity.this, "删除失败!",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
