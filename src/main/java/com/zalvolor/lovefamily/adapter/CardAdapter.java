/*
 * Backs a grid of business-card photos in which row n shows the photo of list element n+1, and the
 * final row shows element 0's image and opens the photo sheet when tapped. The sheet starts either
 * the camera or a photo picker through the hosting Activity, and the result is handled elsewhere
 * through the request codes in Constant. Delete icons come from the global switch set by
 * setIsShowDelete and from each photo's own flag. A tap on a delete icon passes the row index to
 * the listener.
 */
package com.zalvolor.lovefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.CardPhoto;
import com.zalvolor.lovefamily.listener.DeleteHousePicListener;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.List;

/**
 * 拍摄名片
 *
 */
public class CardAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The backing list; getCount treats null as empty, but getItem and getView index it directly.
     */
    private List<CardPhoto> images;
    /**
     * Global switch for delete icons, which getView then overrides per photo and for the final
     * row.
     */
    private boolean isShowDelete;
    String imageUri = "drawable://" + R.drawable.add_photo_default;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private boolean isEdit;
    private DeleteHousePicListener listener;

    public CardAdapter(Context context, List<CardPhoto> photos, boolean isEdit, DeleteHousePicListener listener) {
        this.mContext = context;
        this.images = photos;
        this.mImageLoader = ImageLoader.getInstance();
        // RGB_565 uses half the memory per pixel of ARGB_8888, IN_SAMPLE_INT shrinks images by a
        // whole-number factor, and each load waits 200 ms before it starts.
        this.options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .delayBeforeLoading(200)
                .build();
        this.isEdit = isEdit;
        this.listener = listener;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view
     * itself.
     */
    public void setList(List<CardPhoto> photos) {
        this.images = photos;
    }

    /**
     * Unlike setList, this redraws at once so the icons change straight away.
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == images ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {

        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_photo, null);
            holder.item = (FrameLayout) convertView.findViewById(R.id.card_photo_item);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.photo_img);
            holder.deleteImageView = (ImageView) convertView.findViewById(R.id.photo_delete_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are shifted by one. For example, with three elements rows 0 and 1 show elements 1
        // and 2, and row 2 takes the else branch.
        if (position != images.size() - 1) {
            holder.item.setVisibility(View.VISIBLE);
            // Paths containing the upload host string load as URLs. Any other path is an absolute
            // local path, gets "file://" prepended and loads as a local file.
            if (images.get(position + 1).getBusiness_card().contains(".baletoo.com/Uploads")) {
                mImageLoader.displayImage(
                        images.get(position + 1).getBusiness_card(),
                        holder.imageView, options);
            } else {
                mImageLoader.displayImage(
                        "file://" + images.get(position + 1).getBusiness_card(),
                        holder.imageView, options);
            }
        } else {
            if (getCount() != 2) {
                mImageLoader.displayImage(images.get(0).getBusiness_card(),
                        holder.imageView, options);
                holder.item.setVisibility(View.VISIBLE);
            } else {
                holder.item.setVisibility(View.GONE);
            }
            mImageLoader.displayImage(images.get(0).getBusiness_card(),
                    holder.imageView, options);
        }
        // Delete icon visibility is set in layers: first the global switch, then the per-photo
        // flag. The final row is forced to GONE both before and after, so neither layer can show
        // an icon there.
        holder.deleteImageView.setVisibility(isShowDelete ? View.VISIBLE
                : View.GONE);

        if (position == images.size() - 1) {
            holder.deleteImageView.setVisibility(View.GONE);
        }
        CardPhoto p = images.get(position);
        // The flag is read from element position, not position+1 as for the image. The icon only
        // appears when the list has more than one element.
        if (p.isDeleteShow()) {
            if (getCount() != 1) {
                holder.deleteImageView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteImageView.setVisibility(View.GONE);
        }
        if (position == images.size() - 1) {
            holder.deleteImageView.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on every bind so that a recycled view reports its current
        // position.
        holder.deleteImageView.setOnClickListener(new HouseDeleAction(position));
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 最后一张图 图片不会显示 要显示提示图 所以在这里判断
                if (position == images.size() - 1) {
                    initPhotoDialog();
                }
            }
        });
        return convertView;
    }


    protected void initPhotoDialog() {
        new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("横向图片(比例4:3)可获得更好的展示效果")
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent getImageByCamera = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The target file is kept in the shared Constant.card so the result
                        // handler can find the picture, and it is named after the current time in
                        // milliseconds. The cast below requires mContext to be an Activity.
                        Constant.card = new File(Util.Second_PATH, System.currentTimeMillis() + ".jpg");
                        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Constant.card));
                        getImageByCamera.putExtra("outputX", 400);
                        getImageByCamera.putExtra("outputY", 800);
                        ((Activity) mContext).startActivityForResult(getImageByCamera, Constant.getCardFromCamera);
                    }
                })
                .addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Green, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(mContext, PhotoSelectorActivity.class);
                        int count = getCount();
                        // The picker may return at most 2 minus the current count. With one
                        // element that is 1, and with two it is 0.
                        intent.putExtra("key_max", 2 - count);
                        String str = String.valueOf(2 - count);
                        Log.e("count in", str);
                        ((Activity) mContext).startActivityForResult(intent, Constant.getCardFromGallery);
                    }
                })
                .show();
    }

    class ViewHolder {
        FrameLayout item;
        ImageView imageView;
        ImageView deleteImageView;
    }

    /**
     * Holds the row index captured at bind time and hands it to the listener on a tap. What
     * deletion means is up to the listener.
     */
    private class HouseDeleAction implements View.OnClickListener {
        private int position;

        public HouseDeleAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listener.onHousePicDelete(position);
        }
    }
}
