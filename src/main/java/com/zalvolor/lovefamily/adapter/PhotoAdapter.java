/*
 * Shows a grid of house pictures plus an add cell that opens a camera-or-gallery chooser. The
 * images list keeps the add placeholder at index 0 and the real pictures after it. getView rotates
 * that order so cell p shows entry p+1 and the last cell shows entry 0, which puts the add cell at
 * the end. Pictures load through the shared ImageLoader with downsampled RGB_565 options. Delete
 * taps are passed by cell position to the DeleteHousePicListener, and the chooser starts
 * activities for result on the hosting Activity.
 */
package com.zalvolor.lovefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHousePic;
import com.zalvolor.lovefamily.listener.DeleteHousePicListener;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.ActionSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 管理房源图片的图片适配器
 */
public class PhotoAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<AgencyHousePic> images;
	private int count;
	private boolean isShowDelete;
	private boolean isEdit;// 是否编辑
	private DeleteHousePicListener listener;

	String imageUri = "drawable://" + R.drawable.add_photo_default;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	public PhotoAdapter(Context mContext, ArrayList<AgencyHousePic> images,
			boolean edit, DeleteHousePicListener listener) {
		super();
		this.mContext = mContext;
		this.images = images;
		this.mImageLoader = ImageLoader.getInstance();
		// RGB_565 decodes at two bytes per pixel instead of four, and IN_SAMPLE_INT downsamples by
		// an integer factor, which keeps thumbnails small. Each load starts after a 200 ms delay.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.delayBeforeLoading(200).build();
		isEdit = edit;
		this.listener = listener;
	}

	/**
	 * @param isShowDelete 是否显示删除
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		// Also refreshes the grid so visible cells redraw with the new setting.
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images != null ? images.size() : 0;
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
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_photo, null);
			holder.item = (FrameLayout) convertView
					.findViewById(R.id.card_photo_item);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.photo_img);
			holder.deleteImageView = (ImageView) convertView
					.findViewById(R.id.photo_delete_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 最后一项显示第一张图片（添加按钮），其余项依次显示后一张图片
		if (position != images.size() - 1) {
			holder.item.setVisibility(View.VISIBLE);
			if (images
					.get(position + 1)
					.getPhoto_url()
					.contains(".baletoo.com/Uploads")) {
				mImageLoader.displayImage(images.get(position + 1)
						.getPhoto_url(), holder.imageView, options);
			} else {
				mImageLoader.displayImage(
						"file://"
								+ images.get(position + 1).getPhoto_url(),
						holder.imageView, options);
			}

		} else {
			// When the grid holds 11 entries the add cell is hidden, so nothing more can be added
			// from the grid. Below that count the cell shows entry 0.
			if (getCount() != 11) {
				mImageLoader.displayImage(images.get(0).getPhoto_url(),
						holder.imageView, options);
				holder.item.setVisibility(View.VISIBLE);
			} else {
				holder.item.setVisibility(View.GONE);
			}
		}

		holder.deleteImageView.setVisibility(isShowDelete ? View.VISIBLE
				: View.GONE);

		if (position == images.size() - 1) {
			holder.deleteImageView.setVisibility(View.GONE);
		}

		// Looks up the same entry that the cell displays, so the delete icon follows that
		// picture's own flag. The icon is shown when the flag is set, unless the grid has only one
		// cell, and hidden when it is not.
		AgencyHousePic pic = images.get(position != images.size() - 1 ? position + 1 : 0);
		boolean isdelete = pic.isDeleteShow();
		if (isdelete) {
			if(getCount()!=1){
				holder.deleteImageView.setVisibility(View.VISIBLE);
			}
			
		} else {
			holder.deleteImageView.setVisibility(View.GONE);
		}

		// Repeated after the per-picture step because that step can show the icon on the last cell
		// again. The last cell is the add button, so it must never offer delete.
		if (position == images.size() - 1) {
			holder.deleteImageView.setVisibility(View.GONE);
		}

		// The listener receives the cell position, not the list index. The picture shown in that
		// cell is at images index position + 1.
		holder.deleteImageView.setOnClickListener(new HouseDeleAction(position));

		// Returning false leaves the long press unconsumed.
		holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the add cell opens the chooser; a tap on a picture cell does nothing here.
				if(position == images.size()-1){
					initPhotoDialog();
				}
			}
		});

		return convertView;
	}
	
	/**
	 * 选择图片弹出框
	 */
	protected void initPhotoDialog() {

		// mContext must be an Activity, because both choices cast it to start an activity for
		// result with request codes from Constant.
		new ActionSheetDialog(mContext)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setTitle("横向图片(比例4:3)可获得更好的展示效果")
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Green,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent getImageByCamera = new Intent(
										"android.media.action.IMAGE_CAPTURE");
								// The capture file is named by the current time in milliseconds
								// under Util.Second_PATH. It is kept in the static Constant.file,
								// so it can still be reached after this dialog is gone, when the
								// camera result comes back.
								Constant.file = new File(Util.Second_PATH,
										System.currentTimeMillis() + ".jpg");
								getImageByCamera.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(Constant.file));
								getImageByCamera.putExtra("outputX", 400);
								getImageByCamera.putExtra("outputY", 800);
								((Activity) mContext).startActivityForResult(
										getImageByCamera, Constant.requestForHouseInfoCameraPic);

							}
						})
				.addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Green,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								Intent intent = new Intent(mContext,
										PhotoSelectorActivity.class);
								int c = getCount();
								// The picker limit is what remains up to 11 entries. For example,
								// 5 entries (the placeholder plus four pictures) give a key_max of
								// 6.
								intent.putExtra("key_max", 11 - c);
								((Activity) mContext).startActivityForResult(
										intent, Constant.requestForHouseInfoGalleryPic);

							}
						}).show();
	}

	/**
	 * 删除照片
	 */
	private class HouseDeleAction implements android.view.View.OnClickListener {
		private int position;

		public HouseDeleAction(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only passes the position on; removing the picture and refreshing the grid are left
			// to the listener.
			listener.onHousePicDelete(position);
		}
	}

	// 视图容器
	class ViewHolder {
		FrameLayout item;
		ImageView imageView;
		ImageView deleteImageView;
	}

}
