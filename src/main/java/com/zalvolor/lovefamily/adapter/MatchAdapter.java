/*
 * Binds AgencyHouse records into swipeable rows. Each row's right edge pulls out a delete button.
 * The list view calls generateView for a new row and fillValues to bind a position. fillValues
 * sets up the ZSwipeItem, fills the text fields, loads the photo through the shared
 * AsyncImageLoader and sends delete taps to the MatchItemDeleteListener with the row's position.
 * The list is held by reference: setList swaps it and addList rewrites it in place, and both end
 * with notifyDataSetChanged so rows rebind.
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
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.listener.MatchItemDeleteListener;
import com.zalvolor.lovefamily.tools.AsyncImageLoader.AsyncImageLoader;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;
import com.zalvolor.lovefamily.view.zlistview.adapter.BaseSwipeAdapter;
import com.zalvolor.lovefamily.view.zlistview.enums.DragEdge;
import com.zalvolor.lovefamily.view.zlistview.enums.ShowMode;

import java.util.List;

/**
 * 匹配列表上的adapter
 * 
 */
public class MatchAdapter extends BaseSwipeAdapter {
	private Context mContext;
	private List<AgencyHouse> list;
	private AsyncImageLoader imageLoader;
	private MatchItemDeleteListener listener;
	/**
	 * Passed to setSwipeEnabled on each bind, so false turns swiping off for every row.
	 */
	private boolean swipEnabled;

	public MatchAdapter(Context context, List<AgencyHouse> data, MatchItemDeleteListener listener,
			boolean swipEnabled) {
		mContext = context;
		list = data;
		imageLoader = new AsyncImageLoader(mContext);
		this.listener = listener;
		this.swipEnabled = swipEnabled;
	}

	public void setList(List<AgencyHouse> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * This replaces the data rather than appending to it. The held list is cleared and refilled
	 * with mlist's items in order, so the list object given to the constructor ends up holding the
	 * new data. With no held list, mlist itself is adopted.
	 */
	public void addList(List<AgencyHouse> mlist) {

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
		// Ids are just positions, so they shift when the list is refilled.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Must match the ZSwipeItem id inside R.layout.mach_item that fillValues looks up.
		return R.id.match_list_swip_item;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.mach_item, parent, false);
	}

	@Override
	public void fillValues(final int position, View convertView) {

		final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.match_list_swip_item);

		ImageView image = (ImageView) swipeItem.findViewById(R.id.my_house_list_item_image);
		TextView subdistrict = (TextView) swipeItem.findViewById(R.id.my_house_list_xiaoqu);
		TextView type = (TextView) swipeItem.findViewById(R.id.my_house_list_type);
		TextView area = (TextView) swipeItem.findViewById(R.id.my_house_list_area);
		TextView rent = (TextView) swipeItem.findViewById(R.id.my_house_list_rent);
		TextView time = (TextView) swipeItem.findViewById(R.id.my_house_list_time);
		ImageView label_one = (ImageView) swipeItem.findViewById(R.id.my_house_label_one);
		ImageView view = (ImageView) swipeItem.findViewById(R.id.my_house_label_two);
		ImageView arrow = (ImageView) swipeItem.findViewById(R.id.my_house_list_arrow);
		TextView delete = (TextView) convertView.findViewById(R.id.myhouse_swip_delete);

		// Re-applied on every bind because rows are reused for other positions.
		swipeItem.setShowMode(ShowMode.PullOut);
		swipeItem.setDragEdge(DragEdge.Right);
		swipeItem.setSwipeEnabled(swipEnabled);

		// With a null list getCount is 0, so this guard only skips binding; the swipe settings
		// above are still applied.
		if(list != null){
		AgencyHouse house = list.get(position);

		subdistrict.setText(Util.checknotNull(house.getSubdistrict_name()) ? house.getSubdistrict_name() : "");
		// E.g. 2 bedrooms, 1 living room and 1 bathroom give "2室1厅1卫".
		type.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅" + house.getBathroom() + "卫");

		if (Util.checknotNull(house.getFloor_area())) {
			// floor_area must parse as a float, and intValue truncates, so "89.7" shows "89平".
			Float a = Float.parseFloat(house.getFloor_area());
			area.setText(a.intValue() + "平");
		} else {
			area.setText("");
		}

		if (Util.checknotNull(house.getMonth_rent())) {
			// Rent is truncated the same way: "2500.5" shows "2500元/月".
			Float f = Float.parseFloat(house.getMonth_rent());
			rent.setText(f.intValue() + "元/月");
		} else {
			rent.setText("");
		}

		// 选中状态
		if (house.isChecked()) {
			arrow.setBackgroundResource(R.drawable.house_selected_yes);
		} else {
			arrow.setBackgroundResource(R.drawable.house_selected_no);
		}
		time.setVisibility(View.GONE);

		final String url = house.getPhoto_name();
		// Clearing the bitmap and retagging first keeps a reused row from showing the previous
		// house's photo while the new one loads.
		image.setImageBitmap(null);
		image.setTag(R.id.my_house_list_item_image, url);
		if (Util.checknotNull(url)) {
			// loadImage may return a bitmap at once; otherwise the callback sets it after
			// download, and only when it is non-null and the row still shows this url.
			Bitmap bitmap = imageLoader.loadImage(image, url, new AsyncImageLoader.ImageDownloadCallBack() {
				@Override
				public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null && url.equals(imageView.getTag(R.id.my_house_list_item_image))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		} else {
			image.setImageResource(R.drawable.house_detail_pic_default);
		}

		// 展示合作图标
		String souceType = house.getSource_type();
		// The constant comes first, so a null source type falls through to the blank label.
		if ("3".equals(souceType)) {
			label_one.setImageResource(R.drawable.house_hezuo);
		} else {
			label_one.setImageResource(R.drawable.label_blank);
		}
		
		// position is captured at bind time, so the listener gets the index this row was last
		// bound to, together with its swipe item.
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.delete(swipeItem, position);
			}
		});
		}
	}
}
