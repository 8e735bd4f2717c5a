/*
 * Binds TripHouse records into swipeable rows from R.layout.see_item, each with a pull-out delete
 * button on the right edge. For each position, fillValues sets up the ZSwipeItem and fills
 * subdistrict, room detail, rent, room layout and floor area. It loads the photo through one
 * AsyncImageLoader and sends delete taps to the MyHouseItemDeleteListener with the row's swipe
 * item and position. setList swaps the held list and addList refills it in place, and both call
 * notifyDataSetChanged.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.TripHouse;
import com.zalvolor.lovefamily.listener.MyHouseItemDeleteListener;
import com.zalvolor.lovefamily.tools.AsyncImageLoader.AsyncImageLoader;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;
import com.zalvolor.lovefamily.view.zlistview.adapter.BaseSwipeAdapter;
import com.zalvolor.lovefamily.view.zlistview.enums.DragEdge;
import com.zalvolor.lovefamily.view.zlistview.enums.ShowMode;

import java.util.List;

public class NewTripListAdapter extends BaseSwipeAdapter {
	private Context mContext;
	private List<TripHouse> list;
	private MyHouseItemDeleteListener listener;
	/**
	 * Applied to each row on every bind; false turns swiping off for all rows.
	 */
	private boolean swipEnabled;
	private AsyncImageLoader imageLoader;

	public NewTripListAdapter(Context mContext, List<TripHouse> list, MyHouseItemDeleteListener listener, boolean swipEnabled) {
		this.mContext = mContext;
		this.list = list;
		this.listener = listener;
		this.swipEnabled = swipEnabled;
		imageLoader = new AsyncImageLoader(mContext);
	}

	public void setList(List<TripHouse> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Clears the current list object and copies mlist into it, so anyone holding that list sees
	 * the new contents. With no current list, mlist is adopted directly.
	 */
	public void addList(List<TripHouse> mlist) {

		if (list != null) {
			list.clear();
			for (int i = 0; i < mlist.size(); i++) {
				list.add(mlist.get(i));
			}
			notifyDataSetChanged();
		} else {
			setList(mlist);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The ZSwipeItem id in see_item that fillValues also looks up.
		return R.id.see_list_swip_item;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.see_item, parent, false);
	}
	
	@Override
	public void fillValues(final int position, View convertView) {
		
		final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.see_list_swip_item);

		ImageView image = (ImageView) convertView.findViewById(R.id.see_list_item_image);
		TextView subdistrict = (TextView) convertView.findViewById(R.id.see_list_xiaoqu);
		TextView trip_house_place =  (TextView) convertView.findViewById(R.id.trip_house_place);
		
		TextView see_list_rent = (TextView) convertView.findViewById(R.id.see_list_rent);
		TextView see_list_type = (TextView) convertView.findViewById(R.id.see_list_type);
		TextView see_list_area = (TextView) convertView.findViewById(R.id.see_list_area);
		TextView delete = (TextView) convertView.findViewById(R.id.see_swip_delete);

		// Re-applied on each bind because rows are reused for other positions.
		swipeItem.setShowMode(ShowMode.PullOut);
		swipeItem.setDragEdge(DragEdge.Right);
		swipeItem.setSwipeEnabled(swipEnabled);
		
		if (list != null) {
			TripHouse tripHouse = list.get(position);
			subdistrict.setText(Util.checknotNull(tripHouse.getSubdistrict_name()) ? tripHouse.getSubdistrict_name() : "");
			trip_house_place.setText(Util.checknotNull(tripHouse.getRoom_detail()) ? tripHouse.getRoom_detail() : "");
			
			if (Util.checknotNull(tripHouse.getMonth_rent())) {
				// month_rent must parse as a float, and the value is truncated, so "1800.9" shows
				// "1800元/月".
				Float f = Float.parseFloat(tripHouse.getMonth_rent());
				see_list_rent.setText(f.intValue()+ "元/月");
			} else {
				see_list_rent.setText("");
			}
			// E.g. 3, 2 and 1 give "3室2厅1卫".
			see_list_type
					.setText(tripHouse.getBedroom() + "室" + tripHouse.getLivingroom() + "厅" + tripHouse.getBathroom() + "卫");

			if (Util.checknotNull(tripHouse.getFloor_area())) {
				// Floor area is truncated the same way: "65.5" shows "65平".
				Float a = Float.parseFloat(tripHouse.getFloor_area());
				see_list_area.setText(a.intValue() + "平");
			} else {
				see_list_area.setText("");
			}

			String url = tripHouse.getPhoto_name();
			final String imageUrl = url;
			// The bitmap is cleared and the tag, keyed by the image view's id, is reset before
			// loading, so a reused row shows no stale photo. With no url the image stays empty,
			// since no default picture is set here.
			image.setImageBitmap(null);
			image.setTag(R.id.see_list_item_image, url);
			if (Util.checknotNull(url)) {
				// A bitmap returned at once is set directly. Otherwise the callback sets it later,
				// and only when it is non-null and the row still shows this url.
				Bitmap bitmap = imageLoader.loadImage(image, url, new AsyncImageLoader.ImageDownloadCallBack() {
					@Override
					public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null && imageUrl.equals(imageView.getTag(R.id.see_list_item_image))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
				if (bitmap != null) {
					image.setImageBitmap(bitmap);
				}
			}
			// position is final and captured at bind, so the listener receives the index this row
			// was last bound to.
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.delete(swipeItem, position);
				}
			});
		}
	}
}
