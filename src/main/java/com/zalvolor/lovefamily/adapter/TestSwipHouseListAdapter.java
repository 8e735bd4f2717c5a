/*
 * Feeds house rows into a swipe-enabled list: generateView inflates a row, and fillValues finds
 * the ZSwipeItem by the same id that getSwipeLayoutResourceId returns, then binds one AgencyHouse
 * into it. A pull-out from the right edge reveals delete, mark and call actions. Delete and mark
 * pass the swipe item and position to MyHouseItemDeleteListener, while call closes the item and
 * dials the landlord or shows a toast. The flags isUnion and isChooseMode decide which label
 * image, action buttons and selection indicator a row shows.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.ArrayList;

public class TestSwipHouseListAdapter extends BaseSwipeAdapter {
	private Context mContext; 
	private ArrayList<AgencyHouse> list;
	private boolean isChooseMode;
	private boolean isUnion;
	private AsyncImageLoader imageLoader;
	private MyHouseItemDeleteListener listener;
	private boolean swipEnabled;

	public TestSwipHouseListAdapter(Context context, ArrayList<AgencyHouse> data, boolean isChooseMode, MyHouseItemDeleteListener listener,
			boolean swipEnabled,boolean isUnion) {
		this.isUnion=isUnion;
		this.mContext = context;
		this.list = data;
		this.isChooseMode = isChooseMode;
		imageLoader = new AsyncImageLoader(mContext);
		this.listener = listener;
		this.swipEnabled = swipEnabled;
	}
	@SuppressWarnings("unchecked")
	public  void setList(ArrayList<AgencyHouse> data){
		if(data!=null){
			this.list= (ArrayList<AgencyHouse>) data.clone();
			notifyDataSetChanged();		}
	}
	
	/**
	 * When a list already exists it is cleared and refilled in place with mlist's elements, so the
	 * same list object, possibly the one the constructor received, is reused; with no list yet
	 * this falls back to setList.
	 */
	public void addList(ArrayList<AgencyHouse> mlist){
		if(list!=null ){
			list.clear();	
			for(int i=0;i<mlist.size();i++){
				list.add(mlist.get(i));
			}
			notifyDataSetChanged();	
		}else{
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
		return R.id.new_myhouse_list_swip_item;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.new_myhouse_list_item, parent, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void fillValues(final int position,final View convertView) {
		 
		// Views are looked up on every fill, with no holder.
		final ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.new_myhouse_list_swip_item);
		ImageView image = (ImageView) swipeItem.findViewById(R.id.my_house_list_item_image);
		TextView subdistrict = (TextView) swipeItem.findViewById(R.id.my_house_list_xiaoqu);
		TextView type = (TextView) swipeItem.findViewById(R.id.my_house_list_type);
		TextView area = (TextView) swipeItem.findViewById(R.id.my_house_list_area);
		TextView rent = (TextView) swipeItem.findViewById(R.id.my_house_list_rent);
		TextView time = (TextView) swipeItem.findViewById(R.id.my_house_list_time);

		ImageView label_one=(ImageView) swipeItem.findViewById(R.id.my_house_label_one);
		ImageView view=(ImageView) swipeItem.findViewById(R.id.my_house_label_two);
		ImageView arrow = (ImageView) swipeItem.findViewById(R.id.my_house_list_arrow);
		// The arrow starts hidden and is made visible only in choose mode below.
		arrow.setVisibility(View.INVISIBLE);
		TextView delete = (TextView) convertView.findViewById(R.id.myhouse_swip_delete);
		
		TextView mark = (TextView) convertView.findViewById(R.id.myhouse_swip_action);
		TextView call = (TextView) convertView.findViewById(R.id.myhouse_swip_call);

		// Rows slide out from the right edge; whether dragging works at all comes from the
		// constructor flag.
		swipeItem.setShowMode(ShowMode.PullOut);
		swipeItem.setDragEdge(DragEdge.Right);
		swipeItem.setSwipeEnabled(swipEnabled);
		if (list != null) {
			AgencyHouse house = (AgencyHouse) list.get(position);
			subdistrict.setText(Util.checknotNull(house.getSubdistrict_name())?house.getSubdistrict_name():"");
			type.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅" + house.getBathroom() + "卫");
			// The area string is parsed as a float and cut to a whole number, e.g. "85.6" gives
			// "85平"; a value checknotNull rejects gives empty text.
			if(Util.checknotNull(house.getFloor_area())){
			Float floorArea = Float.parseFloat(house.getFloor_area());
			area.setText(floorArea.intValue() + "平");
			}else{
				area.setText("");
			}
			if(Util.checknotNull(house.getMonth_rent())){
			// Same truncation for rent, e.g. "2500.0" gives "2500元/月".
			Float monthRent = Float.parseFloat(house.getMonth_rent());
			rent.setText(monthRent.intValue() + "元/月");
			}else{
				rent.setText("");
			}
			time.setText(house.getPublish_date()+ "");

			final String url = house.getPhoto_name();
			// The URL goes into the tag so the async callback can tell whether this view still
			// shows this house.
			image.setTag(url);

			if(Util.checknotNull(url)){
				Bitmap bitmap = imageLoader.loadImage(image, url, new AsyncImageLoader.ImageDownloadCallBack() {
	
					@Override
					public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
						// Only a non-null bitmap for a view whose tag still equals this URL is
						// applied.
						if (bitmap != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
	
				});
				// A bitmap returned at once is shown now; otherwise the default picture stays
				// until the callback replaces it.
				if (bitmap != null) {
					image.setImageBitmap(bitmap);
				} else {
					image.setImageResource(R.drawable.house_detail_pic_default);
				}
			}else{
				image.setImageResource(R.drawable.house_detail_pic_default);
			}

			
			String publish_type = house.getPublish_type();
			// In union mode publish_type "2" shows the share label and "3" the hezuo label; any
			// other value clears the image and paints a white background.
			if (isUnion) {
				if (publish_type.equals("2")) {
					label_one.setImageResource(R.drawable.house_share);
				} else {
					if (publish_type.equals("3"))
						label_one.setImageResource(R.drawable.house_hezuo);
					else {
						label_one.setImageDrawable(null);
						label_one.setBackgroundColor(mContext.getResources().getColor(R.color.white));
					}
				}
			} else {
				 // Outside union mode source_type "3" shows the hezuo label and anything else the
				 // blank label; the mark action is hidden for "2" and "3".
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
			// Status "0" labels the mark action "标记为已出租" and "1" labels it "标记为招租中"; other values
			// leave the text as it was.
			String house_status=house.getHouse_status();
			if(Util.checknotNull(house_status)){
					Integer status=Integer.parseInt(house_status);
				 switch (status) {
						case 0:mark.setText("标记为已出租");break;
			  case 1: mark.setText("标记为招租中");break; 
					default:
						break;
				}
			}
			// Choose mode overrides the earlier visibility choices: the arrow becomes the
			// selection indicator drawn from the house's checked flag, delete, mark and the time
			// are hidden, and call is shown.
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
			// Both actions pass the swipe item along with the position, so the listener can work
			// on the row that was swiped.
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.delete(swipeItem, position);

				}
			});

			mark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.mark(swipeItem, position);

				}
			});

		}
	}

	/**
	 * Flips the house's checked flag and swaps the indicator background to match.
	 */
	private class ItemClickListener implements View.OnClickListener {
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

	/**
	 * Dials the house's landlord number from the swipe menu.
	 */
	private class CallOnClick implements View.OnClickListener {
		private AgencyHouse house;
 
		private ZSwipeItem item;

		public CallOnClick(AgencyHouse house,ZSwipeItem item) {
			this.house = house;
			 this.item=item;
			 
		}

		@Override
		public void onClick(View v) {
			// The swipe menu is closed before any dial or toast.
			item.close(true);
			if (house != null) {
				// Dialing happens only when checknotNull accepts the number and source_type is not
				// "3"; both other cases show the "无房东电话" toast.
				if (Util.checknotNull(house.getLan_mobile())) {
					if (house.getSource_type().equals("3")) {
						Toast.makeText(mContext, "无房东电话", Toast.LENGTH_SHORT).show();
					} else {
						PhoneUtil.Dial(mContext, house.getLan_mobile());
					}
				} else {
					Toast.makeText(mContext, "无房东电话", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

}
