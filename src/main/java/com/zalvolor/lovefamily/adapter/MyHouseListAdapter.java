/*
 * Binds AgencyHouse records into plain list rows using a view holder. getView inflates
 * my_house_list_item once per reusable view and caches its child views in a ViewHolder stored as
 * the view's tag. It then fills the title, district, room layout, area, rent, publish date and
 * photo. In choose mode each row gets a selection mark and a click listener that flips the house's
 * checked flag on the model object; otherwise the row shows a blue arrow. setList and addList
 * replace the data and call notifyDataSetChanged.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.tools.AsyncImageLoader.AsyncImageLoader;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

/**
 * 房源列表的adapter
 * 
 */
public class MyHouseListAdapter extends BaseAdapter {
	private Context mContext;
	private List<AgencyHouse> list;
	private AsyncImageLoader imageLoader;

	/**
	 * Fixed at construction; it decides on every bind whether rows are selectable.
	 */
	private boolean isChooseMode;

	public MyHouseListAdapter(Context context, List<AgencyHouse> data, boolean isChooseMode) {
		mContext = context;
		list = data;
		this.isChooseMode = isChooseMode;
		imageLoader = new AsyncImageLoader(context);
	}

	public void setList(List<AgencyHouse> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Clears the held list in place and copies mlist into it, so the list passed to the
	 * constructor is overwritten. A null held list is replaced by mlist itself.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse; otherwise the holder saved in its tag
		// saves the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_house_list_item, null);

			holder.image = (ImageView) convertView.findViewById(R.id.my_house_list_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.my_house_list_title);
			holder.district = (TextView) convertView.findViewById(R.id.my_house_list_district);
			holder.type = (TextView) convertView.findViewById(R.id.my_house_list_type);
			holder.area = (TextView) convertView.findViewById(R.id.my_house_list_area);
			holder.rent = (TextView) convertView.findViewById(R.id.my_house_list_rent);
			holder.time = (TextView) convertView.findViewById(R.id.my_house_list_time);
			holder.arrow = (ImageView) convertView.findViewById(R.id.my_house_list_arrow);
			holder.item = convertView.findViewById(R.id.whole_list_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if(list != null){
		AgencyHouse house = list.get(position);

		// With no stored title, one is built from the area name plus the key, rent-way and status
		// texts that BeanUtil derives from the house's codes.
		if (!Util.checknotNull(house.getHouse_title())) {
			String rentway = BeanUtil.getRentwayText(house.getHire_way());
			String house_status = BeanUtil.getHouseStatusText(house.getHouse_status());
			String house_key = BeanUtil.getHaskeyText(house.getHouse_key());
			holder.title.setText(house.getArea_name() + house_key + rentway + house_status);
		} else {
			holder.title.setText(house.getHouse_title());
		}

		holder.district
				.setText(Util.checknotNull(house.getSubdistrict_name()) ? house.getSubdistrict_name() : "");

		holder.type.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅" + house.getBathroom() + "卫");

			// Unlike the swipe adapters, area and rent are shown as stored, with no parsing or
			// truncation.
			holder.area.setText(house.getFloor_area() + "平");
			holder.rent.setText(house.getMonth_rent() + "元/月");
		holder.time.setText(house.getPublish_date() + "");

		// 选择模式
		if (isChooseMode) {
			// The mark is redrawn from isChecked on each bind, so a toggled state survives row
			// reuse because it lives in the AgencyHouse.
			holder.arrow.setBackgroundResource(house.isChecked() ? R.drawable.house_selected_yes : R.drawable.house_selected_no);
			holder.item.setOnClickListener(new ItemClickListener(house, holder.arrow));
			holder.time.setVisibility(View.GONE);

		} else {
			holder.arrow.setImageResource(R.drawable.right_arrow_blue);
		}

		// This plain tag holds the url the row now wants, and the callback below compares against
		// it so a late download for a reused row is dropped. The default picture goes in first so
		// the old photo is not left showing.
		holder.image.setTag(house.getM_photo_url());
		int defaultImageID = R.drawable.house_detail_pic_default;
		holder.image.setImageResource(defaultImageID);

		final String url = house.getM_photo_url();
		if (Util.checknotNull(house.getM_photo_url())) {
			Bitmap bitmap = imageLoader.loadImage(holder.image, url, new AsyncImageLoader.ImageDownloadCallBack() {
				@Override
				public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
					if (imageView.getTag() != null) {
						if (imageView.getTag().equals(url)) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}
			});
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			}
		}
}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView title;

		TextView district;
		TextView type;
		TextView area;
		TextView rent;
		TextView time;

		ImageView arrow;
		View item;
	}

	/**
	 * Keeps the row's house and mark view from bind time. Each click inverts house.isChecked and
	 * swaps the mark's background to match.
	 */
	private class ItemClickListener implements View.OnClickListener {
		private AgencyHouse house;
		private ImageView imageView;

		public ItemClickListener(AgencyHouse mHouse, ImageView img) {
			this.house = mHouse;
			this.imageView = img;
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
