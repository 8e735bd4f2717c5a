/*
 * Shows the houses of one trip as rows. Taps on the community, area or rent text open
 * RouteHouseDetailActivity, the camera icon starts a photo capture, and the intent text shows the
 * shared PopDialog. routeStatus "1" makes rows read-only and loads each house's saved note image
 * through the Universal Image Loader. The imgs list runs in parallel with the house list: a
 * non-null entry at a position makes the row decode that position's file from
 * Constant.tirpAgencyNotePics. Camera captures leave their target file and row position in static
 * fields of Constant.
 */
package com.zalvolor.lovefamily.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.route.RouteHouseDetailActivity;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.PopDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class TripHouseListAdapter extends BaseAdapter {
	private Context mContext;
	private List<AgencyHouse> mHouseList;
	/**
	 * The value "1" switches rows to read-only display of saved note images.
	 */
	private String routeStatus;
	private ImageLoader mImageLoader;
	/**
	 * Indexed by row position like mHouseList, and only its null-ness is read here, so it must
	 * have at least getCount() entries.
	 */
	private List<String> imgs;
	private PopDialog mPopDialog;

	public TripHouseListAdapter(Context context, List<AgencyHouse> data,
			List<String> imgs, String routeStatus, PopDialog mPopDialog) {
		this.mContext = context;
		this.mHouseList = data;
		this.routeStatus = routeStatus;
		this.imgs = imgs;
		this.mPopDialog = mPopDialog;
		// Uses the library's process-wide singleton, which must be initialised before displayImage
		// is called.
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mHouseList == null ? 0 : mHouseList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHouseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the reference without notifying, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setmHouseList(List<AgencyHouse> mHouseList) {
		this.mHouseList = mHouseList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root the inflated row's own layout params are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.house_list_item, null);
			holder.communityName = (TextView) convertView
					.findViewById(R.id.tv_community_name);
			holder.houseArea = (TextView) convertView
					.findViewById(R.id.tv_house_area);
			holder.houseRent = (TextView) convertView
					.findViewById(R.id.tv_house_rent);
			holder.houseIntent = (TextView) convertView
					.findViewById(R.id.house_intent_spinner);
			holder.takePic = (ImageView) convertView
					.findViewById(R.id.house_list_item_takepic);
			// The icon's original background is saved once per inflated row so it can be restored
			// after a bind clears it.
			holder.takePicBackground = holder.takePic.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are rebuilt on each bind so they carry the current position of a recycled row.
		holder.communityName.setOnClickListener(new InfoTextClickListener(
				position));
		holder.houseArea
				.setOnClickListener(new InfoTextClickListener(position));
		holder.houseRent.setOnClickListener(new InfoTextClickListener(position));
		holder.takePic.setOnClickListener(new TakePicButtonListener(position));
		holder.houseIntent.setOnClickListener(new MyOnItemSelectListener(
				holder.houseIntent, holder.takePic, position));
		if (mHouseList != null && mHouseList.size() > 0) {
			AgencyHouse info = mHouseList.get(position);
			if (info.getSubdistrict_name() != null) {
				holder.communityName.setText(info.getSubdistrict_name());
			} else {
				holder.communityName.setText("");
			}
			if (info.getFloor_area() != null) {
				holder.houseArea.setText(info.getFloor_area());
			} else {
				// A missing area or rent shows "0"; a missing community name shows empty
				// text.
				holder.houseArea.setText("0");
			}
			if (info.getMonth_rent() != null) {
				holder.houseRent.setText(info.getMonth_rent());
			} else {
				holder.houseRent.setText("0");
			}
			// The camera icon shows only when the note status is "0"; any other or missing value
			// hides it.
			if (Util.checknotNull(info.getTrip_agency_note_status())) {
				if (info.getTrip_agency_note_status().equals("0")) {
					holder.takePic.setVisibility(View.VISIBLE);
				} else {
					holder.takePic.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.takePic.setVisibility(View.INVISIBLE);
			}
			// setOnClickListener above makes the view clickable again on every bind, so disabling
			// must come after it.
			if (routeStatus.equals("1")) {
				holder.houseIntent.setClickable(false);
			}
			if (routeStatus.equals("1")) {
				if (Util.checknotNull(info.getTrip_agency_note_imgs())) {
					mImageLoader.displayImage(info.getTrip_agency_note_imgs(),
							holder.takePic);
				} else {
					// Cancelling stops a pending load for a previous row from landing on this
					// recycled view.
					mImageLoader.cancelDisplayTask(holder.takePic);
					holder.takePic.setImageDrawable(null);
				}
				holder.takePic.setBackgroundDrawable(null);
				// The icon becomes a display only: no background and no camera tap.
				holder.takePic.setClickable(false);
			}
		}
		// A locally captured photo takes priority over everything set above.
		if (imgs.get(position) != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Subsampling decodes a reduced image instead of the full camera resolution.
			opts.inSampleSize = 5; 
			holder.takePic.setBackgroundDrawable(null);
			// The file comes from Constant.tirpAgencyNotePics at the same position, not from the
			// imgs entry.
			Bitmap bit= BitmapFactory.decodeFile(Constant.tirpAgencyNotePics.get(position).getAbsolutePath(),opts);
			holder.takePic.setImageBitmap(bit);
		} else if (!routeStatus.equals("1")) {
			holder.takePic.setImageDrawable(null);
			holder.takePic.setBackgroundDrawable(holder.takePicBackground);
		}
		return convertView;
	}

	class ViewHolder {
		TextView communityName;
		TextView houseArea;
		TextView houseRent;
		TextView houseIntent;
		ImageView takePic;
		android.graphics.drawable.Drawable takePicBackground;
	}

	/**
	 * Opens the detail screen with the route status and the chosen house; mContext must be an
	 * Activity for the cast and the fade transition.
	 */
	private void jump(int position) {
		Intent seeDetailIntent = new Intent(mContext,
				RouteHouseDetailActivity.class);
		seeDetailIntent.putExtra("from", routeStatus);
		seeDetailIntent.putExtra("houseInfo", mHouseList.get(position));
		mContext.startActivity(seeDetailIntent);
		((Activity) mContext).overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Replaces the parallel image list without notifying the list view.
	 */
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	/**
	 * Any of the three info texts opens the same detail screen; other views do nothing.
	 */
	private class InfoTextClickListener implements View.OnClickListener {
		private int positon;

		public InfoTextClickListener(int position) {
			this.positon = position;
		}

		@Override
		public void onClick(View v) {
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
	 * Starts a camera capture for one row.
	 */
	private class TakePicButtonListener implements View.OnClickListener {
		private int position;

		public TakePicButtonListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// Each capture gets a new file named from the current milliseconds plus
			// "trip_agency_note.jpg", placed under Util.Second_PATH.
			Constant.file = new File(Util.Second_PATH,
					System.currentTimeMillis() + "trip_agency_note" + ".jpg");
			// The "output" extra is the key the camera intent reads for where to save the
			// full-size picture.
			getImageByCamera.putExtra("output",
					Uri.fromFile(Constant.file));
			getImageByCamera.putExtra("position", position);
			((Activity) mContext).startActivityForResult(getImageByCamera,
					Constant.requestForTakePic);
			// Constant.file and this position are static, so a second capture before the first
			// result is handled overwrites both.
			Constant.HOUSE_LIST_IMG_POSITION = position;
		}

	}

	/**
	 * Shows the shared PopDialog if one was given; the dialog itself is not told which row was
	 * tapped.
	 */
	private class MyOnItemSelectListener implements View.OnClickListener {
		private ImageView button;
		private TextView spinner;
		private int position;

		public MyOnItemSelectListener(TextView spinner, ImageView button,
				int positon) {
			this.spinner = spinner;
			this.button = button;
			this.position = positon;
		}

		@Override
		public void onClick(View v) {
			if (mPopDialog != null) {
				mPopDialog.show();
			}
		}

	}

	/**
	 * Clears the background and blocks clicks when a load starts, then puts the finished bitmap on
	 * the stored view; cancel and failure change nothing.
	 */
	private class MyImageLoadingListener implements ImageLoadingListener {

		private ImageView img;

		public MyImageLoadingListener(ImageView img) {
			this.img = img;
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			this.img.setImageBitmap(loadedImage);
			this.img.setBackgroundDrawable(null);
			this.img.setClickable(false);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			this.img.setBackgroundDrawable(null);
			this.img.setClickable(false);
		}

	}

}
