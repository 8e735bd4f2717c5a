/*
 * Backs a photo grid for one room type, where pics holds the add-tile entry at index 0 and the
 * taken photos after it. Each cell at position p shows pics[p + 1], and the last cell shows
 * pics[0] as the add tile unless ten photos are already present. Tapping the add tile checks GPS,
 * may ask for confirmation based on a stored flag, then opens CustomCameraActivity with a request
 * code picked by roomType. Tapping a photo opens BigImageActivity. The delete icon forwards its
 * position and the same room code to photoListener.
 */
package com.bradevik.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.route.BigImageActivity;
import com.bradevik.agency.callback.ActionCallback;
import com.bradevik.agency.callback.IntPairCallback;
import com.bradevik.agency.camera.CustomCameraActivity;
import com.bradevik.agency.config.bean.AgencyHousePic;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.AlertDialogs;
import com.bradevik.agency.view.AlertDialogs.OnAlertClickListener;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index 0 is the entry shown on the add tile and photos start at index 1, so the list has one
     * more entry than there are photos.
     */
    private ArrayList<AgencyHousePic> pics;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private boolean showDeleteButton;
    String placeholderUrl = "drawable://" + R.drawable.photo_pic_default;
    private boolean editable;
    private IntPairCallback photoListener;
    private String roomType;
    private ActionCallback locationListener;

    /**
     * The context must be an Activity, because the camera and viewer are started with
     * startActivityForResult on it.
     */
    public PhotoAdapter(Context context, ArrayList<AgencyHousePic> pics, boolean editable, IntPairCallback photoListener, ActionCallback locationListener, String roomType, String path) {
        this.context = context;
        this.pics = pics;
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel instead of four, IN_SAMPLE_INT decodes with an
        // integer subsampling factor, and each load waits 200 ms before starting.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .delayBeforeLoading(200)
                .build();
        this.editable = editable;
        this.photoListener = photoListener;
        this.roomType = roomType;
        this.locationListener = locationListener;
    }

    /**
     * Rechecks GPS at the moment of capture. If GPS is on, onAction runs and the camera opens with
     * requestCode; if it is off, only a long toast is shown.
     */
    private void captureWithGpsCheck(int requestCode) {
        if (StringUtils2.isGpsEnabled(context)) {
            locationListener.onAction();
            startCamera(requestCode);
        } else {
            Toast.makeText(context, "你还未开启GPS,请先开启GPS!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The result returns to the Activity under requestCode, which tells which room type the
     * capture was for.
     */
    protected void startCamera(int requestCode) {
        Intent intent = new Intent(context, CustomCameraActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public int getCount() {
        // The count equals pics.size(): one cell per photo plus the add tile.
        return pics != null ? pics.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return pics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PhotoViewHolder holder;
        // Without a recycled view, item_photo is inflated and its card, photo and delete views are
        // cached in a holder kept as the tag.
        if (view == null) {
            holder = new PhotoViewHolder();
            view = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_photo, null);
            holder.cardView = ((FrameLayout) view.findViewById(R.id.card_photo_item));
            holder.photoImage = ((ImageView) view.findViewById(R.id.photo_img));
            holder.deleteImage = ((ImageView) view.findViewById(R.id.photo_delete_img));
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        // 判断是不是列表的最后一项，如果是，显示添加照片页面，否则显示图片加载页面
        if (position != pics.size() - 1) {
            holder.cardView.setVisibility(View.VISIBLE);
            //显示图片
            if (pics.get(position + 1).getPhoto_url().contains(".housing.example/Uploads")) {
                // URLs on the housing upload host load as they are. Any other value is treated as
                // an absolute local file path and prefixed with "file://".
                imageLoader.displayImage(pics.get(position + 1).getPhoto_url(),
                        holder.photoImage, displayOptions);
            } else {
                String imageUrl = "file://" + pics.get(position + 1).getPhoto_url();
                imageLoader.displayImage(imageUrl, holder.photoImage, displayOptions);
            }

        } else if (getCount() != 11) {
            //显示图片
            imageLoader.displayImage(pics.get(0).getPhoto_url(), holder.photoImage, displayOptions);

            holder.cardView.setVisibility(View.VISIBLE);
        } else {
            imageLoader.displayImage(null, holder.photoImage, displayOptions);
            holder.cardView.setVisibility(View.GONE);
        }


        // 如果当前的操作可以编辑，显示删除图标，可以删除图片
        holder.deleteImage.setVisibility(showDeleteButton ? View.VISIBLE
                : View.GONE);

        // 如果是最后一项，无论如何不显示删除按钮(就是Add_photo的那个最后一页)
        if (position == pics.size() - 1) {
            holder.deleteImage.setVisibility(View.GONE);// 删除照片不可见
        }
        // Uses the same index mapping as above: position + 1, or 0 for the add tile. The icon
        // shows when that entry's delete flag is set and there is more than one cell.
        if (pics.get(position != pics.size() - 1 ? position + 1 : 0).isDeleteShow()) {
            if (getCount() != 1) {
                holder.deleteImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteImage.setVisibility(View.GONE);
        }

        // Applied again after the flag check, so the add tile never shows a delete icon even when
        // pics[0] has its delete flag set.
        if (position == pics.size() - 1) {
            holder.deleteImage.setVisibility(View.GONE);
        }

        // Each room type maps to a fixed request code, which the camera path below reuses. The
        // callback receives the cell position, one less than the photo's index in pics. Any other
        // roomType sets no delete listener.
        if (roomType.equals("bedroom")) {
            holder.deleteImage.setOnClickListener(new PhotoClickListener(position, 2043));

        } else if (roomType.equals("bathroom")) {
            holder.deleteImage.setOnClickListener(new PhotoClickListener(position, 2046));

        } else if (roomType.equals("kitchen")) {
            holder.deleteImage.setOnClickListener(new PhotoClickListener(position, 2045));

        } else if (roomType.equals("livingroom")) {
            holder.deleteImage.setOnClickListener(new PhotoClickListener(position, 2044));

        } else if (roomType.equals("others")) {
            holder.deleteImage.setOnClickListener(new PhotoClickListener(position, 2047));

        } else if (roomType.equals("0")) {
            holder.deleteImage.setOnClickListener(new PhotoClickListener(position, 2010));
        }
        // Returning false leaves the long press unconsumed.
        holder.photoImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });

        holder.photoImage.setVisibility(View.VISIBLE);

        holder.photoImage.setOnClickListener(new View.OnClickListener() {// 点击屏幕图片reopen拍照界面
            @Override
            public void onClick(View arg0) {
                // Only the add tile starts capture, and only while GPS is on. onAction runs here
                // and again inside captureWithGpsCheck.
                if (position == pics.size() - 1) {
                    if (StringUtils2.isGpsEnabled(context)) {
                        locationListener.onAction();
                        SharedPreferences pref = context.getSharedPreferences("IS_PHOTO_OUT_OF_LINE",
                                Context.MODE_PRIVATE);
                        // The flag defaults to "1" when never stored, so the confirmation dialog
                        // is shown unless "isOutOfLine" was saved with another value.
                        String isOutOfLine = pref.getString("isOutOfLine", "1");

                        Log.e("isOutOfLine", isOutOfLine);
                        if (roomType.equals("livingroom")) {//如果是客厅

                            // With the flag at "1", capture waits for the dialog's confirm button,
                            // and null is passed for the cancel action. Otherwise capture starts
                            // at once. The room types below repeat this pattern with their own
                            // codes.
                            if (isOutOfLine.equals("1")) {
                                AlertDialogs.createAlertDialog(context, "", "当前拍照位置与GPS定位位置不符\n确认您在门牌位置?",
                                        "确定", new OnAlertClickListener() {
                                            @Override
                                            public void onClick2() {
                                                captureWithGpsCheck(2044);
                                            }
                                        }, new String[]{"取消"}, null).show();
                            } else {
                                captureWithGpsCheck(2044);
                            }

                        } else if (roomType.equals("bedroom")) {//如果是卧室
                            if (isOutOfLine.equals("1")) {
                                AlertDialogs.createAlertDialog(context, "", "当前拍照位置与GPS定位位置不符\n确认您在门牌位置?",
                                        "确定", new OnAlertClickListener() {
                                            @Override
                                            public void onClick2() {
                                                captureWithGpsCheck(2043);
                                            }
                                        }, new String[]{"取消"}, null).show();
                            } else {
                                captureWithGpsCheck(2043);
                            }

                        } else if (roomType.equals("kitchen")) {//如果是厨房
                            if (isOutOfLine.equals("1")) {
                                AlertDialogs.createAlertDialog(context, "", "当前拍照位置与GPS定位位置不符\n确认您在门牌位置?",
                                        "确定", new OnAlertClickListener() {
                                            @Override
                                            public void onClick2() {
                                                captureWithGpsCheck(2045);
                                            }
                                        }, new String[]{"取消"}, null).show();
                            } else {
                                captureWithGpsCheck(2045);
                            }

                        } else if (roomType.equals("bathroom")) {//如果是卫生间
                            if (isOutOfLine.equals("1")) {
                                AlertDialogs.createAlertDialog(context, "", "当前拍照位置与GPS定位位置不符\n确认您在门牌位置?",
                                        "确定", new OnAlertClickListener() {
                                            @Override
                                            public void onClick2() {
                                                captureWithGpsCheck(2046);
                                            }
                                        }, new String[]{"取消"}, null).show();
                            } else {
                                captureWithGpsCheck(2046);
                            }

                        } else if (roomType.equals("others")) {//如果是其他
                            if (isOutOfLine.equals("1")) {
                                AlertDialogs.createAlertDialog(context, "", "当前拍照位置与GPS定位位置不符\n确认您在门牌位置?",
                                        "确定", new OnAlertClickListener() {
                                            @Override
                                            public void onClick2() {
                                                captureWithGpsCheck(2047);
                                            }
                                        }, new String[]{"取消"}, null).show();
                            } else {
                                captureWithGpsCheck(2047);
                            }
                        } else if (roomType.equals("0")) {
                            if (isOutOfLine.equals("1")) {
                                AlertDialogs.createAlertDialog(context, "", "当前拍照位置与GPS定位位置不符\n确认您在门牌位置?",
                                        "确定", new OnAlertClickListener() {
                                            @Override
                                            public void onClick2() {
                                                captureWithGpsCheck(2010);
                                            }
                                        }, new String[]{"取消"}, null).show();
                            } else {
                                captureWithGpsCheck(2010);
                            }
                        }
                    } else {
                        Toast.makeText(context, "你还未开启GPS,请先开启GPS!", Toast.LENGTH_LONG).show();
                    }

                } else {   // 跳转到大图显示界面,进行放大缩小的操作
                    // Photo cells open the viewer with the photo's URL, the room type and the
                    // photo's index in pics (position + 1), under request code 2048.
                    Intent intent = new Intent(context, BigImageActivity.class);
                    intent.putExtra("image_url", pics.get(position + 1).getPhoto_url());
                    intent.putExtra("type", roomType);
                    intent.putExtra("position", position + 1);
                    ((Activity) context).startActivityForResult(intent, 2048);
                }
            }
        });

        return view;
    }

    /**
     * Forwards the cell position and room request code to photoListener when the delete icon is
     * tapped.
     */
    private class PhotoClickListener implements OnClickListener {
        private int position;
        private int code;

        public PhotoClickListener(int position, int code) {
            this.position = position;
            this.code = code;
        }

        @Override
        public void onClick(View view) {
            photoListener.onIntPair(position, code);
        }
    }

    /**
     * Caches the card, photo and delete views for a recycled cell.
     */
    class PhotoViewHolder {
        FrameLayout cardView;
        ImageView photoImage;
        ImageView deleteImage;
    }

}
