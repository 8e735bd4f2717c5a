/*
 * Shows the houses on a route as rows with name, area, rent, an intent status and a photo button.
 * Tapping the text opens a detail screen, and tapping the status shows a dialog supplied by the
 * caller. The photo button starts the camera and records the output file and row in static
 * Constant fields for the activity's result handler. Whether a row has a photo is decided by imgs,
 * while Constant.tirpAgencyNotePics at the same index supplies the file to decode. A routeStatus
 * of "1" makes rows read-only.
 */
package com.zalvolor.lovefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.route.RouteHouseDetailActivity;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.HouseInfo;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.PopDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class HouseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<HouseInfo> mHouseList;
    /**
     * Must be non-null, because getView calls equals on it for every row.
     */
    private String routeStatus;
    // 保存对应的图片
    private List<String> imgs;
    /**
     * Labels for house status 0, 1 and 2, looked up by updateHouseIntent.
     */
    private final String[] INTENT = {"已交定金/已签约", "没看中", "不看了"};

    private PopDialog mPopDialog;
    private ImageLoader mImageLoader;

    public HouseListAdapter(Context context, List<HouseInfo> data, List<String> imgs, String routeStatus, PopDialog popDialog) {
        this.mContext = context;
        this.mHouseList = data;
        this.routeStatus = routeStatus;
        this.imgs = imgs;
        this.mPopDialog = popDialog;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return null == mHouseList ? 0 : mHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setmHouseList(List<HouseInfo> mHouseList) {
        this.mHouseList = mHouseList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_list_item, null);
            holder.communityName = (TextView) convertView.findViewById(R.id.tv_community_name);
            holder.houseArea = (TextView) convertView.findViewById(R.id.tv_house_area);
            holder.houseRent = (TextView) convertView.findViewById(R.id.tv_house_rent);
            holder.houseIntent = (TextView) convertView.findViewById(R.id.house_intent_spinner);
            holder.takePic = (ImageView) convertView.findViewById(R.id.house_list_item_takepic);
            // The button's original background is saved once per inflated view. This lets it be
            // restored when a view that held a photo is recycled for a row without one.
            holder.takePicBg = holder.takePic.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置监听器
        holder.communityName.setOnClickListener(new InfoTextClickListener(position));
        holder.houseArea.setOnClickListener(new InfoTextClickListener(position));
        holder.houseRent.setOnClickListener(new InfoTextClickListener(position));
        holder.takePic.setOnClickListener(new TakePicButtonListener(position));
        // New listener objects are created on every bind, so each one captures the current
        // position.
        holder.houseIntent.setOnClickListener(new MyOnItemSelectListener(holder.houseIntent, holder.takePic, position));
        if (mHouseList != null && mHouseList.size() > 0) {
            HouseInfo info = mHouseList.get(position);
            if (null != info.getHouseName()) {
                holder.communityName.setText(info.getHouseName());
            }
            // Area and rent are cut to whole numbers, so 45.8 shows as 45, and zero or negative
            // values show as 0.
            if (info.getHouseArea() > 0) {
                holder.houseArea.setText(String.valueOf((int)info.getHouseArea()));
            } else {
                holder.houseArea.setText("0");
            }
            if (info.getHouseRent() > 0) {
                holder.houseRent.setText(String.valueOf((int)info.getHouseRent()));
            } else {
                holder.houseRent.setText("0");
            }

            // Unknown statuses leave the text untouched, so a recycled row may keep another
            // house's status.
            updateHouseIntent(info.getHouseStatus(), holder.houseIntent);
            // 根据当前意向状态设置拍照按钮
            if (info.getHouseStatus() == 0) {
                holder.takePic.setVisibility(View.VISIBLE);
            } else {
                holder.takePic.setVisibility(View.INVISIBLE);
            }
            // Route status "1" disables the status tap and the photo button and removes the
            // button's background.
            if (routeStatus.equals("1")) {
                holder.houseIntent.setClickable(false);
            }
            if (routeStatus.equals("1")) {
                Util.checknotNull(info.getHousePic());
                holder.takePic.setBackgroundDrawable(null);
                holder.takePic.setClickable(false);
            }
        }
        // The decoder rounds inSampleSize 5 down to a power of two, so the bitmap is decoded at a
        // quarter of its width and height. imgs and Constant.tirpAgencyNotePics both need an entry
        // at this position.
        if (imgs.get(position) != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 5;
            holder.takePic.setBackgroundDrawable(null);
            holder.takePic.setImageBitmap(BitmapFactory.decodeFile(Constant.tirpAgencyNotePics.get(position).getAbsolutePath(), opts));
        } else {
            // Clearing the bitmap stops a recycled view from showing another row's photo. The
            // default background comes back only when the route is not read-only.
            holder.takePic.setImageDrawable(null);
            if (!routeStatus.equals("1")) {
                holder.takePic.setBackgroundDrawable(holder.takePicBg);
            }
        }
        return convertView;
    }

    /**
     * When loading starts, the button loses its background and stops taking clicks, and on success
     * the bitmap is placed on it. Failures and cancellations change nothing.
     */
    private class MyImageLoadingListener implements ImageLoadingListener {
        private ImageView img;

        public MyImageLoadingListener(ImageView img) {
            this.img = img;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            img.setBackgroundDrawable(null);
            img.setClickable(false);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            img.setImageBitmap(loadedImage);
            img.setBackgroundDrawable(null);
            img.setClickable(false);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

    }

    /**
     * Passes the HouseInfo as an extra, which requires it to be Serializable or Parcelable, and
     * tags the source as "detail". The cast requires mContext to be an Activity.
     */
    private void jump(int position) {
        // 进入详情
        Intent seeDetailIntent = new Intent(mContext, RouteHouseDetailActivity.class);
        seeDetailIntent.putExtra("from", "detail");
        seeDetailIntent.putExtra("houseInfo", mHouseList.get(position));
        mContext.startActivity(seeDetailIntent);
        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    class ViewHolder {
        TextView communityName;
        TextView houseArea;
        TextView houseRent;
        TextView houseIntent;
        ImageView takePic;
        Drawable takePicBg;
    }

    /**
     * 点击文本跳转到房源详情
     *
     */
    private class InfoTextClickListener implements View.OnClickListener {
        private int positon;

        public InfoTextClickListener(int position) {
            this.positon = position;
        }

        @Override
        public void onClick(View v) {
            // All three text views lead to the same detail screen for the captured row, and any
            // other id is ignored.
            switch (v.getId()) {
                case R.id.tv_community_name:
                    jump(positon);
                    break;
                case R.id.tv_house_area:
                    jump(positon);
                    break;
                case R.id.tv_house_rent:
                    jump(positon);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 选择意向监听器
     *
     */
    private class MyOnItemSelectListener implements View.OnClickListener {
        private TextView spinner;
        private ImageView button;
        private int position;

        public MyOnItemSelectListener(TextView spinner, ImageView button, int positon) {
            this.spinner = spinner;
            this.button = button;
            this.position = positon;
        }

        @Override
        public void onClick(View v) {
            // Only shows the shared dialog; nothing happens if the caller passed null.
            if (null != mPopDialog) {
                mPopDialog.show();
            }
        }

    }

    /**
     * Status 0, 1 and 2 index INTENT, -1 shows the prompt to choose, and any other value leaves
     * the text as it was.
     */
    private void updateHouseIntent(int status, TextView tv) {
        switch (status) {
            case 0:
                tv.setText(INTENT[0]);
                break;
            case 1:
                tv.setText(INTENT[1]);
                break;
            case 2:
                tv.setText(INTENT[2]);
                break;
            case -1:
                tv.setText("请选择");
                break;
            default:
                break;
        }
    }

    /**
     * 拍照点击事件监听器
     *
     */
    private class TakePicButtonListener implements View.OnClickListener {
        private int position;

        public TakePicButtonListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent getImageByCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The output file is kept in Constant.file and named from the current time plus a
            // fixed suffix, so the result handler can find the picture.
            Constant.file = new File(Util.Second_PATH, System.currentTimeMillis()
                    + "trip_agency_note" + ".jpg");
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(Constant.file));
            getImageByCamera.putExtra("position", position);
            ((Activity) mContext).startActivityForResult(getImageByCamera,
                    Constant.requestForTakePic);
            // The camera result comes back later through onActivityResult, and by then this static
            // field holds the row that was tapped.
            Constant.HOUSE_LIST_IMG_POSITION = position;
        }

    }

    /**
     * Like setmHouseList, this does not refresh the view, so call notifyDataSetChanged afterwards.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
