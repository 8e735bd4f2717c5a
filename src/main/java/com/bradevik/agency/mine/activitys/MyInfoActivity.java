/*
 * Shows and edits the user's profile and identity card verification, acting as the view side of an
 * identity presenter. onCreate binds the layout views and asks the presenter to load the user
 * info. showUserInfo then fills the fields and uses the card status to lock or unlock editing
 * through applyAuthState. Clicks go through onViewClicked, which opens a permission-gated photo
 * picker, starts a company chooser or hands work to the presenter. Results return through
 * onActivityResult, and selectedPhoto and companyId carry those choices until the save button
 * passes them to the presenter's submit.
 */
package com.bradevik.agency.mine.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.usercenter.ChooseCorpActivity;
import com.bradevik.agency.activity.usercenter.company.SortModel;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.mine.contract.MineContract;
import com.bradevik.agency.mine.presenter.IdentityPresenterImpl;
import com.bradevik.agency.mine.view.ABaseActivity;
import com.bradevik.agency.mine.view.Destroyable;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.ImageLoader;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.CircleImageView;
import com.bradevik.agency.view.photoselector.photoselector.model.PhotoModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的信息
 */
public class MyInfoActivity extends ABaseActivity implements MineContract.MineView
{

    /**
     * Avatar image. Clicking it or takePic starts the photo pick flow.
     */
    @Bind(R.id.userinfo_icon)
    CircleImageView icon;

    @Bind(R.id.info_take_pic)
    ImageView takePic;

    @Bind(R.id.llOCR)
    LinearLayout llOCR;

    @Bind(R.id.iv_approve)
    ImageView iv_approve;

    @Bind(R.id.userinfo_auth)
    TextView auth_status;

    @Bind(R.id.userinfo_auth_ll)
    LinearLayout auth_ll;

    @Bind(R.id.userinfo_mobile)
    TextView mobile;

    @Bind(R.id.userinfo_name)
    EditText name;

    @Bind(R.id.tvOCR)
    TextView tvOCR;


    @Bind(R.id.userinfo_company)
    TextView company;

    @Bind(R.id.agency_company_layout)
    LinearLayout agencyCompany;

    @Bind(R.id.userinfo_store_add)
    EditText store;

    @Bind(R.id.userinfo_idcard)
    TextView idCard;

    @Bind(R.id.userinfo_idcard_ll)
    LinearLayout idcard_ll;

    @Bind(R.id.userinfo_bcard_ll)
    LinearLayout bCard_ll;

    @Bind(R.id.userinfo_save)
    Button save;

    @Bind(R.id.etZuName)
    TextView etZuName;

    @Bind(R.id.etZuCardNum)
    TextView etZuCardNum;

    @Bind(R.id.cbLongTime)
    CheckBox cbLongTime;

    @Bind(R.id.ivFront)
    ImageView ivFront;

    @Bind(R.id.ivBack)
    ImageView ivBack;

    @Bind(R.id.idcard_pic_ll)
    FlexboxLayout idcardPicLl;

    @Bind(R.id.llCardContent)
    FlexboxLayout llCardContent;

    /**
     * Set to this in onCreate, and used for toasts, image loading and the company chooser intent.
     */
    private Context context;
    private com.bradevik.agency.tools.ImageLoader imageLoader;
    /**
     * Avatar file picked through result 2014 or 2015. It is passed to submit and cleared in
     * hideLoading2, and it stays null when no image result has arrived.
     */
    private File selectedPhoto;
    private SortModel selectedCompany;
    /**
     * Starts as the user's saved company id from showUserInfo. It is replaced only when the
     * company chooser returns a non-empty id.
     */
    private String companyId;
    /**
     * Recomputed from idcard_status in showUserInfo: only status "2" sets it false. An empty or
     * unrecognized status keeps the previous value, which starts as true.
     */
    private boolean editable = true;
    private final String longTermDate = "9999-01-01";
    /**
     * Last zuType passed to updateProfile.
     */
    private String validityType;

    /**
     * When not editable, this disables the name, store, auth row, company picker and save button,
     * hides both OCR entries and the photo area, and shows the card content. When editable, the
     * photo area is shown and the rest depends on whether an idcard number exists: with one, tvOCR
     * and the card content show; without, only llOCR shows. info is read only in the editable
     * branch.
     */
    private void applyAuthState(UserInfo info) {
        if (!editable) {
            auth_ll.setClickable(false);
            name.setFocusable(false);
            name.setEnabled(false);
            agencyCompany.setClickable(false);
            store.setFocusable(false);
            store.setEnabled(false);
            save.setEnabled(false);
            save.setClickable(false);
            llOCR.setVisibility(View.GONE);
            tvOCR.setVisibility(View.GONE);
            llCardContent.setVisibility(View.VISIBLE);
            idcardPicLl.setVisibility(View.GONE);
        } else {
            idcardPicLl.setVisibility(View.VISIBLE);
            if (StringUtils2.isNotEmpty(info.getIdcard())){
                llOCR.setVisibility(View.GONE);
                tvOCR.setVisibility(View.VISIBLE);
                llCardContent.setVisibility(View.VISIBLE);
            }else{
                llOCR.setVisibility(View.VISIBLE);
                tvOCR.setVisibility(View.GONE);
                llCardContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View getContentView() {
        // attachToRoot is false, so only rootLayout's layout params are applied to the returned
        // view.
        return LayoutInflater.from(this).inflate(R.layout.activity_my_info, rootLayout, false);
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        // Lets the presenter start activities for a result through this activity, so those results
        // arrive in onActivityResult here.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Null info changes nothing. For example, status "2" shows approve_yes and sets editable
     * false, so applyAuthState locks the form. Status "0" or "1" keeps it editable and shows a
     * different badge.
     */
    @Override
    public void showUserInfo(UserInfo info) {
        if (info != null) {
            companyId = info.getAgency_company_id();
            if (StringUtils2.isNotEmpty(info.getIdcard_status())) {
                if (info.getIdcard_status().equals("0")) {
                    iv_approve.setBackgroundResource(R.drawable.approve_before);
                    editable = true;
                }
                if (info.getIdcard_status().equals("1")) {
                    iv_approve.setBackgroundResource(R.drawable.approve_mid);
                    editable = true;
                }
                if (info.getIdcard_status().equals("2")) {
                    iv_approve.setBackgroundResource(R.drawable.approve_yes);
                    editable = false;
                }
            }

            if (StringUtils2.isNotEmpty(info.getMobile()))
                mobile.setText(info.getMobile());
            if (StringUtils2.isNotEmpty(info.getAgency_company()))
                company.setText(info.getAgency_company());
            if (StringUtils2.isNotEmpty(info.getAgency_shop_name()))
                store.setText(info.getAgency_shop_name());
            if (StringUtils2.isNotEmpty(info.getName()))
                etZuName.setText(info.getName());
            // Unlike the guarded fields above, the card number and both card images are set even
            // when their values are empty.
            etZuCardNum.setText(info.getIdcard());
            ImageLoader.loadImage(context,info.getIdcard_front(),ivFront);
            ImageLoader.loadImage(context,info.getIdcard_back(),ivBack);
            if (StringUtils2.isNotEmpty(info.getHead_portrait()))
                imageLoader.displayImage(info.getHead_portrait(), icon);
            // Runs after editable is updated, so the lock state matches the status just read.
            applyAuthState(info);
        }
    }

    /**
     * Fills the card section from the given values. An image slot given a non-empty URL shows the
     * image and is disabled; an empty one stays enabled. The checkbox is only ever set checked
     * here, when zuType equals the literal below, and is never cleared.
     */
    @Override
    public void updateProfile(String zuType, String zuName, String cardNum, String cardFront, String cardBack) {
        this.validityType = zuType;
        llCardContent.setVisibility(View.VISIBLE);
        etZuName.setText(zuName);
        if ("长期".equals(validityType)) {
            cbLongTime.setChecked(true);
        }
        etZuCardNum.setText(cardNum);

        if (StringUtils2.isNotEmpty(cardFront)){
            ImageLoader.loadImage(context,cardFront,ivFront);
            ivFront.setEnabled(false);
        }else {
            ivFront.setEnabled(true);
        }

        if (StringUtils2.isNotEmpty(cardBack)){
            ImageLoader.loadImage(context,cardBack,ivBack);
            ivBack.setEnabled(false);
        }else {
            ivBack.setEnabled(true);
        }
    }

    protected IdentityPresenterImpl newPresenter() {
        return new IdentityPresenterImpl(this);
    }

    @Override
    protected Destroyable createPresenter() {
        return newPresenter();
    }

    /**
     * On API 23 and later, this checks WRITE_EXTERNAL_STORAGE and, if it is not granted, requests
     * it with request code 1; onRequestPermissionsResult then opens the dialog once it is granted.
     * Earlier versions skip the runtime check and open the dialog directly.
     */
    public void pickPhotoWithPermission() {
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult = ContextCompat.checkSelfPermission(this,
                    permission[0]);
            if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                ((IdentityPresenterImpl) presenter).showPhotoSourceDialog();

            } else {
                requestPermissions(new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            ((IdentityPresenterImpl) presenter).showPhotoSourceDialog();
        }

    }

    /**
     * Confirms a submitted verification: it shows a toast, switches the badge to approve_mid and
     * stops the auth row from accepting further clicks.
     */
    @Override
    public void showLoading() {
        Toast.makeText(context, "用户认证申请已经提交!", Toast.LENGTH_SHORT).show();
        iv_approve.setBackgroundResource(R.drawable.approve_mid);
        auth_ll.setClickable(false);
    }

    /**
     * Drops the chosen avatar file so a later save does not send it again.
     */
    @Override
    public void hideLoading2() {
        selectedPhoto = null;
    }

    @Override
    public void showError() {

    }

    /**
     * Only reveals the card content section.
     */
    @Override
    public void showSuccess() {
        llCardContent.setVisibility(View.VISIBLE);
    }

    /**
     * Results are handled only when resultCode is RESULT_OK, and super is called for every result
     * afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Takes the photo from the shared AppConfig.cacheFile, compresses and displays it,
                // and then clears the shared reference so a later result cannot reuse the same
                // file.
                case 2014:
                    if (AppConfig.cacheFile!=null&&AppConfig.cacheFile.exists()
                            && StringUtils2.isNotEmpty(
                            AppConfig.cacheFile.getAbsolutePath())) {
                        BitmapUtils.compressImageFile(AppConfig.cacheFile);
                        imageLoader.displayImage
                                ("file://" + AppConfig
                                        .cacheFile.getAbsolutePath(), icon);
                        selectedPhoto = AppConfig.cacheFile;
                        AppConfig.cacheFile = null;
                    }
                    break;
                // Reads the serialized "photos" list and uses only its first PhotoModel; any
                // further entries are ignored.
                case 2015:
                    if (data != null) {
                        Bundle args = data.getExtras();
                        if (args != null) {
                            ArrayList<PhotoModel> photoModels =
                                    (ArrayList<PhotoModel>) args
                                            .getSerializable
                                                    ("photos");
                            if (photoModels != null
                                    && photoModels.size() > 0) {
                                // selectedPhoto is set before compression, so it stays set and is
                                // still displayed when compressIfOversized throws, which is only
                                // logged.
                                selectedPhoto = new File(photoModels.get(0)
                                        .getOriginalPath());
                                try {
                                    BitmapUtils.compressIfOversized
                                            (photoModels.get
                                                    (0).getOriginalPath
                                                    ());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                imageLoader.displayImage
                                        ("file://" + selectedPhoto
                                                .getAbsolutePath(), icon);
                            }
                        }
                    }
                    break;
                // Result of the company chooser started from onViewClicked. The name and id are
                // applied separately, so an empty id keeps the previous companyId even when the
                // shown name changes.
                case 2026:
                    if (data != null) {
                        selectedCompany = (SortModel) data.getSerializableExtra("company");
                        if (selectedCompany != null) {
                            if (StringUtils2.isNotEmpty(selectedCompany.getName())) {
                                company.setText(selectedCompany.getName());
                            }
                            if (StringUtils2.isNotEmpty(selectedCompany.getId())) {
                                companyId = selectedCompany.getId();
                            }
                        }
                    }
                    break;
                // Copies a non-empty idcard extra into the idCard field, which the save button
                // reads.
                case 2042:
                    if (data != null) {
                        String idcard = data.getStringExtra("idcard");
                        if (StringUtils2.isNotEmpty(idcard)) {
                            idCard.setText(idcard);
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
     * ButterKnife.bind must run before loadUserInfo, because the presenter's callbacks write to
     * the bound view fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ButterKnife.bind(this);
        setToolbarVisible(true);
        setTitleText(getString(R.string.my_title));

        ((IdentityPresenterImpl) presenter).loadUserInfo();

        imageLoader = com.bradevik.agency.tools.ImageLoader.getInstance();
    }

    /**
     * Clears the shared AppConfig file references so that no later screen picks up a file left
     * over from this one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.cacheFile = null;
        AppConfig.tempFile = null;
    }

    /**
     * Any other request code, a denial or an empty result falls to the else branch and shows the
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
    String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // grantResults is empty when the permission request was interrupted
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED) {
            ((IdentityPresenterImpl) presenter).showPhotoSourceDialog();
        } else {
            Toast.makeText(this, "需要存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This id list matches the nine views that have click listeners attached during binding.
     */
    @OnClick({R.id.userinfo_icon, R.id.info_take_pic, R.id.userinfo_auth_ll, R.id.tvOCR,
            R.id.agency_company_layout, R.id.userinfo_idcard_ll,
            R.id.userinfo_bcard_ll, R.id.userinfo_save, R.id.llOCR})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userinfo_icon:
            // The avatar and its take-picture icon share the permission-gated pick flow.
            case R.id.info_take_pic:
                pickPhotoWithPermission();
                break;
            case R.id.userinfo_auth_ll:
                ((IdentityPresenterImpl) presenter).confirmSubmit();
                break;
            case R.id.llOCR:
            case R.id.tvOCR:
                ((IdentityPresenterImpl) presenter).startAuthorization();
                break;
            case R.id.agency_company_layout:
                startActivityForResult(new Intent(context, ChooseCorpActivity.class), 2026);
                break;
            // The card row and the bcard row differ only in the int passed to openIdentityInput.
            case R.id.userinfo_idcard_ll:
                ((IdentityPresenterImpl) presenter).openIdentityInput(1);
                break;
            case R.id.userinfo_bcard_ll:
                ((IdentityPresenterImpl) presenter).openIdentityInput(2);
                break;
            // Sends the trimmed name, card number and store text together with companyId and
            // selectedPhoto. selectedPhoto may be null when no image result has arrived.
            case R.id.userinfo_save:
                String name_ = name.getText().toString().trim();
                String idcard = idCard.getText().toString().trim();
                ((IdentityPresenterImpl) presenter).submit(selectedPhoto, name_, idcard, companyId, store.getText().toString().trim());
                break;
            default:
                break;
        }
    }


}
