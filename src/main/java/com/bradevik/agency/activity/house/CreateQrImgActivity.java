/*
 * Shows one house as a shareable card: its first photo, name, area, room detail and a QR code
 * built from the house's qr_url. onCreate parses the house from the Intent, then finds the views,
 * and only then binds, because bindHouse writes into the views that initViews looks up. When the
 * Intent carries no usable house_data, house stays null, bindHouse does nothing and the card keeps
 * the layout's own content.
 */
package com.bradevik.agency.activity.house;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.AgencyHousePic;
import com.bradevik.agency.tools.BitmapUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.TitleBar;

import java.util.List;

/**
 * 生成二维码图片
 */
public class CreateQrImgActivity extends BaseActivity {



    private AgencyHouse house;
    private TextView titleText;
    private TextView subsNameText;
    private TextView roomDetailText;
    private ImageView qrImage;

    private ImageView photoImage;


    /**
     * Both sides are passed to BitmapUtils.createQrCode as the size of the generated bitmap,
     * giving a 300 by 300 code.
     */
    private final int qrWidth = 300;
    private final int qrHeight = 300;


    /**
     * 解析传递过来的房源
     */
    private void parseHouseIntent(){
        Intent intent = getIntent();
        // house_data must hold the JSON of an AgencyHouse; an absent or empty extra leaves house
        // null.
        if(intent != null && intent.hasExtra("house_data")){
            String stringData = intent.getStringExtra("house_data");
            if(StringUtils2.isNotEmpty(stringData)){
                house = JSON.parseObject(stringData,AgencyHouse.class);
            }
        }
    }

    private void bindHouse(){
        if(house != null){
            // The photo is chosen in order: the first picture's m_photo_url, then the stored
            // default image URL, then the built-in drawable.
            String photoUrl = null;

            List<AgencyHousePic> pics = house.getHouse_photo_list();
            // Only the first picture is used; a null list, an empty list or a null first entry
            // fall through to the default image.
            if(pics != null && pics.size() > 0){
                AgencyHousePic pic = pics.get(0);
                if(pic != null){
                    photoUrl = pic.getM_photo_url();
                }
            }

            if(StringUtils2.isNotEmpty(photoUrl)){
                ImageLoader.getInstance().displayImage(photoUrl,photoImage);
            }else {
                //取出默认图片
                SharedPreferences sp = getSharedPreferences("default_image", MODE_PRIVATE);
                // The default URL is read from the "default_image" preferences under
                // "default_small_image"; when that key is missing the fallback "" is returned and
                // the built-in drawable is shown.
                String defaultPhoto = sp.getString("default_small_image", "");

                if(StringUtils2.isNotEmpty(defaultPhoto)){
                    ImageLoader.getInstance().displayImage(defaultPhoto,photoImage);
                }else {
                    photoImage.setImageResource(R.drawable.house_detail_pic_default);
                }
            }

            // A null name is shown as empty text. Room detail is set as is.
            titleText.setText(house.getSubdistrict_name() == null ? "" : ""+house.getSubdistrict_name());
            // Prefixing "" turns the value into a String before it is set.
            subsNameText.setText(house.getArea_name() == null ? "" : "" + house.getArea_name());
            roomDetailText.setText(house.getRoom_detail());

            if(StringUtils2.isNotEmpty(house.getQr_url())){
                //生成二维码
                Bitmap bitmap = BitmapUtils.createQrCode(house.getQr_url(), qrWidth, qrHeight);
                if (bitmap != null) {
                    qrImage.setImageBitmap(bitmap);
                }
            }
        }
    }


    /**
     * 初始化视图
     */
    private void initViews(){
        initTitleBar();
        photoImage = (ImageView)findViewById(R.id.create_qr_house_img);
        titleText = (TextView)findViewById(R.id.create_qr_house_title);
        subsNameText = (TextView)findViewById(R.id.create_qr_subs_name);
        roomDetailText = (TextView)findViewById(R.id.create_qr_room_detail);
        qrImage = (ImageView)findViewById(R.id.create_qr_img);

    }

    private TitleBar titleBar;
    private void initTitleBar() {
        titleBar = (TitleBar)this.findViewById(R.id.create_qrimg_titlebar);
        // The back arrow closes the card without returning any result.
        titleBar.setTitleText("一键签约");
        titleBar.setBackArrowVisibility(View.VISIBLE);
        titleBar.getBackArrow().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//must invoke it before setContentView
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crate_qrimg);

        parseHouseIntent();
        initViews();
        bindHouse();

    }

}
