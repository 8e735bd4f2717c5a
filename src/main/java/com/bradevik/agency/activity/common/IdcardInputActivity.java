/*
 * Lets the user enter an ID card number and attach front and back photos, then submits them. On
 * create it fetches the user's record from User/getUserInfo.html and uses it to fill in the
 * number, the saved photos and the edit lock from idcard_status. Tapping a photo offers camera or
 * album. The chosen file is kept in the shared static fields AppConfig.logFile (front) and
 * AppConfig.exportFile (back), and onActivityResult routes request codes 2038 to 2041 to compress
 * and preview it. Submit validates the number and posts it with both files to
 * User/updateInformation.html; on success the number is returned to the caller.
 */
package com.bradevik.agency.activity.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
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
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.api2.HttpHelper;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.IdCardValidator;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.ClearEditText;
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

/**
 * 身份证上传
 */
public class IdcardInputActivity extends BaseActivity implements View.OnClickListener{

    private TitleBar titleBar;
    private ClearEditText idcardInput;
    private ImageView frontImage;
    private ImageView backImage;
    private Button submitButton;
    /**
     * Set only by a successful load in loadUserInfo; while it is null, the photo and submit taps
     * in onClick do nothing.
     */
    private UserInfo userInfo;
    /**
     * Holds the saved number after loading, then the trimmed input once submitIdcard runs; the
     * success handler reads it to return as the "idcard" result extra.
     */
    private String idcard;
    private ImageLoader imageLoader;
    /**
     * Starts true and is only ever cleared, by status "2" in fillUserInfo, so applyEditableState
     * never has to re-enable the input.
     */
    private boolean editable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before content is set, since a window feature can't be requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_idcard);
        initTitleBar();
        initViews();
        // Runs last so the views and imageLoader that fillUserInfo uses already exist when the
        // response arrives.
        loadUserInfo();
    }

    // 初始化Titlebar
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.input_idcard_activity);
        titleBar.setTitleText("身份证");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 初始化View
    private void initViews() {
        idcardInput = (ClearEditText) findViewById(R.id.input_idcard);
        frontImage = (ImageView) findViewById(R.id.idcard_front_img);
        backImage = (ImageView) findViewById(R.id.idcard_back_img);
        submitButton = (Button) findViewById(R.id.idcard_submit);
        bindClickListeners();
        imageLoader = ImageLoader.getInstance();
    }

    // 绑定监听器
    private void bindClickListeners() {
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    // 加载用户信息
    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        // Sends the id of the locally stored user so the server returns that user's current
        // record, including the review status.
        params.put("agency_user_id",UserStore.getInstance().getUserInfo(this).getAgency_user_id());
        HttpHelper.sendRequest("User/getUserInfo.html",params, new JsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(IdcardInputActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only code "0" counts as success; any other code leaves the fields unfilled
                    // and userInfo null, and a missing "code" or "result" key ends in the
                    // JSONException catch.
                    if (response.getString("code").equals("0")) {
                        String res = response.getString("result");
                        if (StringUtils2.isNotEmpty(res)) {
                            // The "result" value is a JSON string parsed with fastjson into
                            // UserInfo; the field takes the parse result even if null, but the
                            // view is filled only when it isn't.
                            userInfo = JSON.parseObject(res, UserInfo.class);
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
            public void onStart() {
                super.onStart();
                // The loading dialog spans the request: shown when it starts and dismissed in
                // onFinish, which runs after both success and failure.
                LoadingDialog.show(IdcardInputActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(IdcardInputActivity.this);
            }
        });
    }

    // 填充用户信息
    private void fillUserInfo(UserInfo userInfo) {
        if(userInfo != null){
            // An empty saved number leaves the input untouched.
            idcard = userInfo.getIdcard();
            if (StringUtils2.isNotEmpty(idcard)) {
                idcardInput.setText(idcard);
            }

            String idcard_status = userInfo.getIdcard_status();

            if (StringUtils2.isNotEmpty(idcard_status)) {

                // Statuses "0" and "1" keep the input editable and "2" locks it; any other value
                // leaves editable as it was.
                if (idcard_status.equals("0")) {
                    editable = true;
                } else if (idcard_status.equals("1")) {
                    editable = true;
                } else if (idcard_status.equals("2")) {
                    editable = false;
                }
            }

            // 加载身份证正面照和反面照
            if (StringUtils2.isNotEmpty(userInfo.getIdcard_front())) {
                // These server URLs only feed the previews; submitIdcard uploads only the local
                // files held in AppConfig.logFile and AppConfig.exportFile.
                imageLoader.displayImage(userInfo.getIdcard_front(), frontImage);
            }
            if (StringUtils2.isNotEmpty(userInfo.getIdcard_back())) {
                imageLoader.displayImage(userInfo.getIdcard_back(), backImage);
            }
            // Called after the status switch so that a "2" status disables the input.
            applyEditableState();
        }
    }

    //根据用户信息审核状态应用可编辑性
    private void applyEditableState() {
        if (!editable) {
            idcardInput.setFocusable(false);
            idcardInput.setEnabled(false);
        }
    }

    // 提交信息
    private void submitIdcard() {

        idcard = idcardInput.getText().toString().trim();

        //验证
        try {

            // An empty message means the number passed; any text is shown as a toast and stops the
            // submit before a request is built.
            String msg = IdCardValidator.validate(idcard);
            if (msg.length() != 0) {
                Toast.makeText(IdcardInputActivity.this, msg, Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (ParseException e) {
            // A ParseException from the validator also stops the submit, with a generic
            // wrong-number toast.
            e.printStackTrace();
            Toast.makeText(IdcardInputActivity.this, "身份证号码有误", Toast.LENGTH_SHORT).show();
            return;
        }


        RequestParams params = new RequestParams();
        // The stored user id is parsed to an int here, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        params.put("agency_user_id",Integer.parseInt(UserStore.getInstance().getUserInfo(this).getAgency_user_id()));
        params.put("idcard",idcard);

        // A photo goes up as a file only if one was picked and the file exists; otherwise an empty
        // string is sent under the same key. If the put throws FileNotFoundException, the key is
        // left out entirely.
        if(AppConfig.logFile != null && AppConfig.logFile.exists()){
            try {
                params.put("idcard_front",AppConfig.logFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            params.put("idcard_front","");
        }

        if(AppConfig.exportFile != null && AppConfig.exportFile.exists()){
            try {
                params.put("idcard_back",AppConfig.exportFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            params.put("idcard_back","");
        }

        HttpHelper.sendRequest("User/updateInformation.html",params, new JsonHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(IdcardInputActivity.this, "网络不给力,稍后试试吧", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // On code "0" the trimmed number goes back to the caller in the "idcard" extra
                    // with RESULT_OK and the screen closes; other codes show the server's "result"
                    // text if it has any.
                    if (response.getString("code").equals("0")) {
                        Toast.makeText(IdcardInputActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("idcard", idcard);
                        IdcardInputActivity.this.setResult(RESULT_OK, intent);
                        IdcardInputActivity.this.finish();
                    } else {
                        String res = response.getString("result");
                        if (StringUtils2.isNotEmpty(res)) {
                            Toast.makeText(IdcardInputActivity.this, res, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                LoadingDialog.show(IdcardInputActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.dismiss(IdcardInputActivity.this);
            }
        });
    }

    /**
     * 活动结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change a file or preview; super is still called for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2038: // 正面拍照
                    BitmapUtils.compressImageFile(AppConfig.logFile);
                    imageLoader.displayImage("file://" + AppConfig.logFile.getAbsolutePath(),frontImage);
                    break;
                case 2040: // 反面拍照
                    BitmapUtils.compressImageFile(AppConfig.exportFile);
                    imageLoader.displayImage("file://" + AppConfig.exportFile.getAbsolutePath(),backImage);
                    break;
                case 2039: // 正面相册选取
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // PhotoSelectorActivity returns the picks as a serializable "photos"
                            // list; key_max 1 asks for one, and only the first entry is used.
                            ArrayList<PhotoModel> photoModels = (ArrayList<PhotoModel>) extras.getSerializable("photos");
                            if (photoModels != null && photoModels.size() > 0) {
                                // The front file points at a copy of the picked photo, so that
                                // compressing it leaves the user's own file alone; at the original
                                // only when the copy fails.
                                AppConfig.logFile = new File(photoModels.get(0).getOriginalPath());
                                // An IOException from either call skips the compression; the
                                // preview below still shows whichever file the field holds.
                                try {
                                    AppConfig.logFile = BitmapUtils.copyToPhotoDir(photoModels.get(0).getOriginalPath());
                                    BitmapUtils.compressIfOversized(AppConfig.logFile.getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                imageLoader.displayImage("file://" + AppConfig.logFile.getAbsolutePath(),frontImage);
                            }
                        }
                    }
                    break;
                case 2041: // 反面相册选取
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            ArrayList<PhotoModel> photoModels = (ArrayList<PhotoModel>) extras.getSerializable("photos");
                            if (photoModels != null && photoModels.size() > 0) {
                                // Same flow as the front album case, using AppConfig.exportFile
                                // and backImage.
                                AppConfig.exportFile = new File(photoModels.get(0).getOriginalPath());
                                try {
                                    AppConfig.exportFile = BitmapUtils.copyToPhotoDir(photoModels.get(0).getOriginalPath());
                                    BitmapUtils.compressIfOversized(AppConfig.exportFile.getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                imageLoader.displayImage("file://" + AppConfig.exportFile.getAbsolutePath(), backImage);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idcard_front_img:
                // Photo and submit taps share one gate: a loaded user whose status is "0" or "1".
                // With status "2" or no record yet, the tap does nothing; the | evaluates both
                // equals calls and gives the same result as ||.
                if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getIdcard_status())) {
                    if (userInfo.getIdcard_status().equals("0") | userInfo.getIdcard_status().equals("1")) {
                        showPhotoPicker(IdcardInputActivity.this, "front");
                    }
                }
                break;
            case R.id.idcard_back_img:
                if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getIdcard_status())) {
                    if (userInfo.getIdcard_status().equals("0") | userInfo.getIdcard_status().equals("1")) {
                        showPhotoPicker(IdcardInputActivity.this,"back");
                    }
                }
                break;
            case R.id.idcard_submit:
                if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getIdcard_status())) {
                    if (userInfo.getIdcard_status().equals("0") | userInfo.getIdcard_status().equals("1")) {
                        submitIdcard();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示图片选择Dialog:拍照或相册选取
     */
    private void showPhotoPicker(final Context context, final String side) {
        new ActionSheetDialog(context)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Main,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 拍照功能
                                if (side.equals("front")) {
                                    // Each capture gets a new file in StringUtils2.imageDir named
                                    // by the current millisecond count, so a new shot doesn't
                                    // overwrite an earlier one; the field is set before launch
                                    // because onActivityResult reads it.
                                    AppConfig.logFile = new File(StringUtils2.imageDir, System.currentTimeMillis() + ".jpg");
                                    Uri fileUri = BitmapUtils.getFileUri(context, AppConfig.logFile);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // Passing the URI from BitmapUtils.getFileUri as EXTRA_OUTPUT
                                    // makes the camera save the full image to this file instead of
                                    // returning it in the result.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                    startActivityForResult(intent, 2038);
                                }else if(side.equals("back")){
                                    AppConfig.exportFile = new File(StringUtils2.imageDir, System.currentTimeMillis() + ".jpg");
                                    Uri fileUri = BitmapUtils.getFileUri(context, AppConfig.exportFile);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                    startActivityForResult(intent, 2040);
                                }
                            }

                        })
                .addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Main,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                // Album picks go through PhotoSelectorActivity, capped at one
                                // photo by key_max; the side picks request code 2039 or 2041.
                                Intent intent = new Intent(IdcardInputActivity.this, PhotoSelectorActivity.class);
                                intent.putExtra("key_max", 1);
                                if (side.equals("front")) {
                                    startActivityForResult(intent, 2039);
                                }else if(side.equals("back")){
                                    startActivityForResult(intent, 2041);
                                }
                            }
                        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static file fields so this screen's picks don't carry over to the next
        // reader, then empties the image loader's disk and memory caches.
        AppConfig.exportFile = null;
        AppConfig.logFile = null;
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
    }
}
