/*
 * Drives the identity screen: it loads the user's identity data, runs an ID-card recognition SDK
 * with parameters fetched from the server, and submits profile updates and the authentication
 * request. Control goes from a public method here, through the IdentityModelImpl built in
 * createModel, to a network request, and then back into one of the ResultObserver factories below,
 * which update the view. The private fields are shared between the fetched user info, the
 * recognition result and submit. Submit sends the recognition fields only after a recognition has
 * returned 000000. confirmSubmit sends nothing until loadUserInfo has stored a non-empty agency
 * user id.
 */
package com.bradevik.agency.mine.presenter;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.bradevik.agency.activity.common.IdcardInputActivity;
import com.bradevik.agency.activity.usercenter.IdentityCardActivity;
import com.bradevik.agency.api.ResultObserver;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.BaseResp;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.mine.contract.MineContract;
import com.bradevik.agency.mine.model.IdentityModelImpl;
import com.bradevik.agency.mine.view.BaseMvpPresenter;
import com.bradevik.agency.mine.view.Detachable;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.IdCardValidator;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.AlertDialogs;
import com.bradevik.agency.view.photoselector.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;

/**
 * 类的用途：身份信息管理presenter
 */
public class IdentityPresenterImpl extends BaseMvpPresenter implements MineContract.MineViewContract {
    /**
     * Set by loadUserInfo from the locally stored user; confirmSubmit sends nothing while it is
     * empty.
     */
    private String agencyUserId;
    //订单流水号
    private String partnerOrderId;
    private String realName;
    private String idNumber;
    /**
     * Filled from the recognition result's start_card field.
     */
    private String validityPeriod;
    //头像正面图片
    private String frontCardUrl;
    //身份证反面图片
    private String backCardUrl;
    //半身头像图片
    private String portraitUrl;
    //民族
    private String nation;
    //性别
    private String gender;
    //出生日期
    private String birthday;
    //地址
    private String address;
    //签发机关
    private String issuingAuthority;
    //经纪人公司Id
    private String companyId;
    //是否经过OCR
    private boolean hasOcrResult = false;
    //审核状态
    private String authStatus = "1";

    /**
     * The last user info returned by the server, passed to both screens in openIdentityInput; it
     * stays null until userInfoCallback succeeds.
     */
    private UserInfo userInfo;

    private final String longTermDate = "9999-01-01";
    private long longTermTimestamp = 1576800000000L;

    /**
     * Once any recognition succeeds this stays true, so later failed results no longer reset
     * authStatus to 0.
     */
    private boolean ocrSucceeded = false;


    public IdentityPresenterImpl(MineContract.MineView view) {
        super(view);
    }

    @Override
    protected Detachable createModel() {
        // Delegates to a protected factory so that a subclass can override createIdentityModel and
        // supply a different model.
        return createIdentityModel();
    }

    protected MineContract.MinePresenterContract createIdentityModel() {
        return new IdentityModelImpl(this);
    }

    /**
     * Flag 1 opens the ID input screen for a result under request code 2042, flag 2 only shows the
     * card screen, and any other flag does nothing.
     */
    public void openIdentityInput(int flag) {
        switch (flag) {
            case 1://身份证录入界面
                Intent intent = new Intent(((MineContract.MineView) view).getContext(), IdcardInputActivity.class);
                intent.putExtra("userinfo", userInfo);
                ((MineContract.MineView) view).startActivityForResult2(intent, 2042);
                break;
            case 2://显示证件信息界面
                Intent intent1 = new Intent(((MineContract.MineView) view).getContext(), IdentityCardActivity.class);
                intent1.putExtra("userinfo", userInfo);
                ((MineContract.MineView) view).startIntent(intent1);
                break;
        }
    }

    /**
     * After validation, builds the update parameters and passes them, with the optional avatar
     * file, to the model; the reply arrives in updateCallback.
     */
    public void submit(File headImgFile, String shopName, String idcardNumber, String companyId
            , String shop) {
        // The ID number is checked only when given, and any non-empty validator message blocks
        // submission. A ParseException is printed and blocks submission the same way.
        if (StringUtils2.isNotEmpty(idcardNumber)) {
            try {
                String validMsg = IdCardValidator.validate(idcardNumber);
                if (validMsg.length() > 0) {
                    Toast.makeText(((MineContract.MineView) view).getContext(), "请填写正确的身份证号码~！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(((MineContract.MineView) view).getContext(), "请填写正确的身份证号码~！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The name check runs even when no ID number was given, so an empty name always stops
        // submission.
        if (!StringUtils2.isNotEmpty(shopName)) {
            Toast.makeText(((MineContract.MineView) view).getContext(), "姓名不能为空~！", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> param = new HashMap<>();
        // The recognition fields are added only after a successful recognition. A user who never
        // completed recognition therefore sends just the two keys below.
        if (hasOcrResult) {
            param.put("ud_name", realName);
            param.put("ud_idcard", idNumber);
            param.put("ud_nation", nation);
            param.put("ud_address", address);
            param.put("ud_issuing_authority", issuingAuthority);
            param.put("ud_validity_period", validityPeriod);
            param.put("ud_gender", gender);
            param.put("ud_birthday", birthday);

            param.put("ud_gender", gender);
            param.put("idcard_front_url", frontCardUrl);
            param.put("idcard_back_url", backCardUrl);
            param.put("idcard_portrait_url", portraitUrl);
            param.put("partner_order_id", partnerOrderId);
        }
        // These two keys are always present, even with null values, and they take the method
        // arguments rather than the fields of the same name.
        param.put("agency_company_id", companyId);
        param.put("agency_shop_name", shop);

        ((MineContract.MineView) view).showLoading(false);
        ((MineContract.MinePresenterContract) model).uploadFile(param, headImgFile);
    }

    /**
     * 加载用户&身份信息
     */
    public void loadUserInfo() {
        ((MineContract.MineView) view).showLoading(false);
        // Reads the locally stored user, not the userInfo field. An empty agency user id ends the
        // load with the loading indicator hidden and no request sent.
        UserInfo userInfo = UserStore.getInstance().getUserInfo(((MineContract.MineView) view).getContext());
        agencyUserId = userInfo.getAgency_user_id();
        if (!StringUtils2.isNotEmpty(agencyUserId)) {
            ((MineContract.MineView) view).hideLoading();
            return;
        }
        ((MineContract.MinePresenterContract) model).verifyCode(agencyUserId);
    }

    public void showPhotoSourceDialog() {
        new ActionSheetDialog(((MineContract.MineView) view).getContext())
                .builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Naming the file after the current time in milliseconds gives each capture a new
                // file. It is kept in the shared AppConfig.cacheFile because, when EXTRA_OUTPUT is
                // set, the camera writes the image to that URI instead of returning it.
                File cacheFile = new File(StringUtils2.imageDir, System.currentTimeMillis() + ".jpg");
                AppConfig.cacheFile = cacheFile;
                Uri uri = BitmapUtils.getFileUri(((MineContract.MineView) view).getContext(), AppConfig.cacheFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                //拍照请求码
                ((MineContract.MineView) view).startActivityForResult2(intent, 2014);
            }
        }).addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Main, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(((MineContract.MineView) view).getContext(), PhotoSelectorActivity.class);
                intent.putExtra("key_max", 1);
                //相册选取请求码
                ((MineContract.MineView) view).startActivityForResult2(intent, 2015);
            }
        }).show();
    }

    public void confirmSubmit() {
        // The only extra button is cancel. Confirming sends the authentication request only when
        // agencyUserId is set; otherwise nothing happens and no loading indicator is shown.
        String[] buttons = new String[1];
        buttons[0] = "取消";
        AlertDialogs.createAlertDialog(((MineContract.MineView) view).getContext(), "温馨提示", "确定提交用户认证申请吗？", "确定", new AlertDialogs.OnAlertClickListener() {
            @Override
            public void onClick2() {
                if (StringUtils2.isNotEmpty(agencyUserId)) {
                    ((MineContract.MineView) view).showLoading(false);
                    ((MineContract.MinePresenterContract) model).checkCode(agencyUserId);
                }
            }
        }, buttons, null).show();
    }

    /**
     * Fetches the SDK parameters from the server; recognition itself starts in authParamsCallback
     * once they arrive.
     */
    public void startAuthorization() {
        ((MineContract.MineView) view).showLoading(false);
        ((MineContract.MinePresenterContract) model).submit();
    }

    /**
     * Expects partner_order_id, pub_key and urlNotify in the server data. The order id is stored
     * in the field so that submit can send it later.
     */
    private void startIdRecognition(JSONObject jsonObject) {
        partnerOrderId = jsonObject.getString("partner_order_id");
        String pub_key = jsonObject.getString("pub_key");
        String urlNotify = jsonObject.getString("urlNotify");

        AuthBuilder ab = new AuthBuilder(partnerOrderId, pub_key, urlNotify, new OnResultListener() {
            @Override
            public void onResult(String falg) {
                // The SDK reports its result as a JSON string. ret_code 000000 is success, 900001
                // shows the message and then an error, and any other code shows the code and
                // message (when there is a message) and then calls showSuccess.
                JSONObject result = JSON.parseObject(falg);
                String ret_code = result.getString("ret_code");
                String ret_msg = result.getString("ret_msg");
                // On success every recognition field is overwritten, hasOcrResult turns true and
                // the view receives the new name, number and card images, so the next submit sends
                // them.
                if ("000000".equals(ret_code)) {
                    authStatus = "1";
                    ocrSucceeded = true;
                    realName = result.getString("id_name");
                    idNumber = result.getString("id_no");
                    validityPeriod = result.getString("start_card");
                    frontCardUrl = result.getString("url_frontcard"); //正面url
                    backCardUrl = result.getString("url_backcard");
                    portraitUrl = result.getString("url_photoget");
                    nation = result.getString("state_id");//民族
                    gender = result.getString("flag_sex");//性别
                    birthday = result.getString("date_birthday");//日期
                    address = result.getString("addr_card");//地址
                    issuingAuthority = result.getString("branch_issued");//发证机关
                    hasOcrResult = true;
                    ((MineContract.MineView) view).updateProfile(companyId, realName, idNumber, frontCardUrl, backCardUrl);
                } else if ("900001".equals(ret_code)) {
                    StringUtils2.showToast(((MineContract.MineView) view).getContext(), ret_msg);
                    ((MineContract.MineView) view).showError();
                    hasOcrResult = false;
                } else {
                    if (StringUtils2.isNotEmpty(ret_msg)) {
                        StringUtils2.showToast(((MineContract.MineView) view).getContext(), "ret_code:" + ret_code + ",ret_msg:" + ret_msg);
                    }
                    // For example, a success followed by a later failure leaves authStatus at 1
                    // because ocrSucceeded is still true.
                    if (!ocrSucceeded) {
                        authStatus = "0";
                    }
                    hasOcrResult = false;
                    ((MineContract.MineView) view).showSuccess();
                }
            }
        });
        // Starts the SDK's single ID recognition; onResult above runs later with the outcome.
        ab.idSingleRecognize(((MineContract.MineView) view).getContext());
    }

    public ResultObserver<BaseResp<UserInfo>, UserInfo> userInfoCallback() {
        return new ResultObserver<BaseResp<UserInfo>, UserInfo>() {
            @Override
            public void onSuccess(String rawData, String message, UserInfo userInfo) {
                // The field is always replaced. A null result clears it but keeps the previous
                // name, card URLs and ID number, and the view is still given the null.
                IdentityPresenterImpl.this.userInfo = userInfo;
                if (IdentityPresenterImpl.this.userInfo != null) {
                    IdentityPresenterImpl.this.realName = IdentityPresenterImpl.this.userInfo.getName();
                    IdentityPresenterImpl.this.frontCardUrl = IdentityPresenterImpl.this.userInfo.getIdcard_front();
                    IdentityPresenterImpl.this.backCardUrl = IdentityPresenterImpl.this.userInfo.getIdcard_back();
                    IdentityPresenterImpl.this.idNumber = IdentityPresenterImpl.this.userInfo.getIdcard();
                }
                ((MineContract.MineView) view).hideLoading();
                ((MineContract.MineView) view).showUserInfo(userInfo);
            }

            @Override
            public void onFailure(String code, String message, UserInfo userInfo) {
                ((MineContract.MineView) view).hideLoading();
            }
        };
    }

    public ResultObserver<BaseResp<String>, String> submitCallback() {
        return new ResultObserver<BaseResp<String>, String>() {
            @Override
            public void onSuccess(String rawData, String message, String s) {
                ((MineContract.MineView) view).hideLoading();
                ((MineContract.MineView) view).showLoading();
            }

            @Override
            public void onFailure(String code, String message, String s) {
                ((MineContract.MineView) view).hideLoading();
            }
        };
    }

    public ResultObserver<BaseResp<String>, String> updateCallback() {
        return new ResultObserver<BaseResp<String>, String>() {
            @Override
            public void onSuccess(String rawData, String message, String data) {
                ((MineContract.MineView) view).hideLoading();
                // On success the view only gets a toast and hides both loading states; none of the
                // stored fields are refreshed.
                Toast.makeText(((MineContract.MineView) view).getContext(), "修改成功~！", Toast.LENGTH_SHORT).show();
                ((MineContract.MineView) view).hideLoading2();

            }

            @Override
            public void onFailure(String code, String message, String data) {
                ((MineContract.MineView) view).hideLoading();
            }
        };
    }

    public ResultObserver<BaseResp<JSONObject>, JSONObject> authParamsCallback() {
        return new ResultObserver<BaseResp<JSONObject>, JSONObject>() {
            @Override
            public void onSuccess(String rawData, String message, JSONObject data) {
                ((MineContract.MineView) view).hideLoading();
                // The loading indicator is hidden first, and then the server data goes unchanged
                // into startIdRecognition.
                startIdRecognition(data);
            }

            @Override
            public void onFailure(String code, String message, JSONObject data) {
                ((MineContract.MineView) view).hideLoading();
                // On failure a toast appears only when the server message is non-empty.
                if (StringUtils2.isNotEmpty(message)) {
                    StringUtils2.showToast(((MineContract.MineView) view).getContext(), message);
                }
            }
        };
    }
}
