/*
 * Binds AgencyHouse records to swipeable rows: generateView inflates a row and fillValues fills
 * it, and a swipe from the right edge reveals delete, mark and call actions. Three constructor
 * flags shape each row. isChooseMode shows a selection arrow and a call action in place of delete
 * and mark, isUnion picks the label from publish type instead of source type, and swipEnabled
 * turns swiping on or off. Photos load through AsyncImageLoader, and each image view is tagged
 * with its url so that a late download for a recycled row is ignored. Delete and mark clicks go to
 * MyHouseItemDeleteListener with the swipe item and position.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.listener.MyHouseItemDeleteListener;
import com.zalvolor.lovefamily.tools.AsyncImageLoader.AsyncImageLoader;
import com.zalvolor.lovefamily.tools.PhoneUtil;
import com.zalvolor.lovefamily.tools.Util;
import com.zalvolor.lovefamily.view.zlistview.ZSwipeItem;
import com.zalvolor.lovefamily.view.zlistview.adapter.BaseSwipeAdapter;
import com.zalvolor.lovefamily.view.zlistview.enums.DragEdge;
import com.zalvolor.lovefamily.view.zlistview.enums.ShowMode;

import java.util.List;

public class SwipHouseListAdapter extends BaseSwipeAdapter {

	private Context mContext;
	private List<AgencyHouse> list;
	private boolean isChooseMode;
	private AsyncImageLoader imageLoader;
	private boolean isUnion;
	private MyHouseItemDeleteListener listener;
	private boolean swipEnabled;
	public SwipHouseListAdapter(Context context, List<AgencyHouse> data, boolean isChooseMode, MyHouseItemDeleteListener listener, boolean swipEnabled,boolean isUnion) {
		super();
		this.isUnion = isUnion;
		this.mContext = context;
		this.list = data;
		this.isChooseMode = isChooseMode;
		// One loader serves every row of this adapter.
		this.imageLoader = new AsyncImageLoader(mContext);
		this.listener = listener;
		this.swipEnabled = swipEnabled;
	}

	public void setList(List<AgencyHouse> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Copies mlist's items into the list already held, keeping the adapter's reference; with no
	 * list held yet, mlist itself is adopted.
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
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every position uses the same swipe child id, which tells the base adapter which view
		// inside the row swipes.
		return R.id.new_myhouse_list_swip_item;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Passing the parent with false gives the row the parent's layout params without attaching
		// it.
		return LayoutInflater.from(mContext).inflate(R.layout.new_myhouse_list_item, parent, false);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// Children are looked up on every bind, since no holder is kept.
		final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.new_myhouse_list_swip_item);
		ImageView image = (ImageView) swipeItem.findViewById(R.id.my_house_list_item_image);
		TextView subdistrict = (TextView) swipeItem.findViewById(R.id.my_house_list_xiaoqu);
		TextView type = (TextView) swipeItem.findViewById(R.id.my_house_list_type);
		TextView area = (TextView) swipeItem.findViewById(R.id.my_house_list_area);
		TextView rent = (TextView) swipeItem.findViewById(R.id.my_house_list_rent);
		TextView time = (TextView) swipeItem.findViewById(R.id.my_house_list_time);
		ImageView label_one = (ImageView) swipeItem.findViewById(R.id.my_house_label_one);
		ImageView view = (ImageView) swipeItem.findViewById(R.id.my_house_label_two);
		ImageView arrow = (ImageView) swipeItem.findViewById(R.id.my_house_list_arrow);
		// The arrow is hidden by default; choose mode makes it visible again.
		arrow.setVisibility(View.INVISIBLE);
		
		TextView delete = (TextView) convertView.findViewById(R.id.myhouse_swip_delete);
		TextView mark = (TextView) convertView.findViewById(R.id.myhouse_swip_action);
		TextView call = (TextView) convertView.findViewById(R.id.myhouse_swip_call);
		
		swipeItem.setShowMode(ShowMode.PullOut);
		swipeItem.setDragEdge(DragEdge.Right);
		swipeItem.setSwipeEnabled(swipEnabled);
		
		// With a null list, only the swipe settings are applied and the other views keep their
		// previous values.
		if (list != null) {
			AgencyHouse house = list.get(position);
			subdistrict.setText(Util.checknotNull(house.getSubdistrict_name()) ? house.getSubdistrict_name() : "");
			// For example, 2, 1 and 1 give "2室1厅1卫".
			type.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅" + house.getBathroom() + "卫");
			// Float then intValue drops the fraction: "85.6" shows as "85平". An empty value clears
			// the text.
			if (Util.checknotNull(house.getFloor_area())) {
				Float floorArea = Float.parseFloat(house.getFloor_area());
				area.setText(floorArea.intValue() + "平");
			} else {
				area.setText("");
			}

			// Rent is truncated the same way: "2500.8" shows as "2500元/月".
			if (Util.checknotNull(house.getMonth_rent())) {
				Float monthRent = Float.parseFloat(house.getMonth_rent());
				rent.setText(monthRent.intValue() + "元/月");
			} else {
				rent.setText("");
			}

			time.setText(house.getPublish_date() + "");
			final String url = house.getPhoto_name();
			// Clears the old bitmap and tags the view with this url before loading. This keeps a
			// recycled row from showing the previous house's photo and lets the callback check
			// whether the view still belongs to this url.
			image.setImageBitmap(null);
			image.setTag(R.id.my_house_list_item_image, url);
			if (Util.checknotNull(url)) {
				// A non-null return is shown at once. Otherwise the image is set when the callback
				// delivers a bitmap and the row still shows this url.
				Bitmap loadedBitmap = imageLoader.loadImage(image, url, new AsyncImageLoader.ImageDownloadCallBack() {
					@Override
					public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null && url.equals(imageView.getTag(R.id.my_house_list_item_image))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
				if (loadedBitmap != null) {
					image.setImageBitmap(loadedBitmap);
				}
			} else {
				image.setImageResource(R.drawable.house_detail_pic_default);
			}

			// In union mode, publish type "2" gets house_share, "3" gets house_hezuo, and anything
			// else gets a blank label on a white background.
			String publish_type = house.getPublish_type();
			if (isUnion) {
				if (publish_type.equals("2")) {
					label_one.setImageResource(R.drawable.house_share);
				} else if (publish_type.equals("3")) {
					label_one.setImageResource(R.drawable.house_hezuo);
				} else {
					label_one.setImageResource(R.drawable.label_blank);
					label_one.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				}
			} else {
				// Outside union mode, source type "3" gets house_hezuo, and source types "2" and
				// "3" hide the mark action.
				String souceType = house.getSource_type();
				if (souceType.equals("3")) {
					label_one.setImageResource(R.drawable.house_hezuo);
				} else {
					label_one.setImageResource(R.drawable.label_blank);
				}

				if (souceType.equals("2") || souceType.equals("3")) {
					mark.setVisibility(View.GONE);
				} else {
					mark.setVisibility(View.VISIBLE);
				}
			}
			// Status 0 labels the mark action "标记为已出租" and 1 labels it "标记为招租中"; other values
			// leave the previous text.
			String house_status = house.getHouse_status();
			if (Util.checknotNull(house_status)) {
				Integer status = Integer.parseInt(house_status);
				switch (status) {
				case 0:
					mark.setText("标记为已出租");
					break;
				case 1:
					mark.setText("标记为招租中");
					break;
				default:
					break;
				}
			}

			// Choose mode overrides the mark visibility set above. It hides delete, mark and the
			// time, shows call, and the arrow background reflects the house's checked flag.
			if (isChooseMode) {
				arrow.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);
				mark.setVisibility(View.GONE);
				call.setVisibility(View.VISIBLE);
				call.setOnClickListener(new CallOnClick(house,swipeItem));
				if (house.isChecked()) {
					arrow.setBackgroundResource(R.drawable.house_selected_yes);
				} else {
					arrow.setBackgroundResource(R.drawable.house_selected_no);
				}
				time.setVisibility(View.GONE);
			} else {
				arrow.setBackgroundResource(R.drawable.right_arrow_green);
			}

			// These listeners are attached in both modes, though choose mode hides both buttons.
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.delete(swipeItem,position);
				}
			});
			mark.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.mark(swipeItem,position);
				}
			});
		}
	}

	/**
	 * Closes the swipe item first, then dials lan_mobile. A missing number or source type "3"
	 * shows a no-landlord-phone toast instead.
	 */
	private class CallOnClick implements OnClickListener {

		private AgencyHouse house;
		private ZSwipeItem item;
		public CallOnClick(AgencyHouse house, ZSwipeItem item) {
			this.house = house;
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			item.close(true);
			if(house!=null){
				if(Util.checknotNull(house.getLan_mobile())){
					if(house.getSource_type().equals("3")){
						Toast.makeText(mContext, "无房东电话", Toast.LENGTH_SHORT).show();
					}else{
						PhoneUtil.Dial(mContext, house.getLan_mobile());
					}
				}else{
					Toast.makeText(mContext, "无房东电话", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	/**
	 * Each click flips the house's checked flag and swaps the arrow background to match.
	 */
	private class ItemClickListener implements OnClickListener {

		private AgencyHouse house;
		private ImageView imageView;
		private int position;
		public ItemClickListener(AgencyHouse mHouse, ImageView img, int position) {
			this.house = mHouse;
			this.imageView = img;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (!house.isChecked()) {
				imageView.setBackgroundResource(R.drawable.house_selected_yes);
				house.setChecked(true);
			} else {
				imageView.setBackgroundResource(R.drawable.house_selected_no);
				house.setChecked(false);
			}
		}
	}
}
