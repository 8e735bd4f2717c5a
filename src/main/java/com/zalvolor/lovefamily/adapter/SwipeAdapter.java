/*
 * Binds a list of AgencyHouse records to rows that each have a left content part and a right
 * action part of fixed width. getView recycles row views through a ViewHolder kept in the view tag
 * and fills in the title, district, room counts, area, rent and a photo loaded asynchronously. A
 * tap on the right part passes the row position to the IOnItemRightClickListener. A tap on the
 * left part flips the house's own checked flag and its check image through LeftItemOnClick, and
 * each later bind redraws that image from the flag.
 */
package com.zalvolor.lovefamily.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.db.bean.AgencyHouse;
import com.zalvolor.lovefamily.db.bean.BeanUtil;
import com.zalvolor.lovefamily.tools.AsyncImageLoader.AsyncImageLoader;
import com.zalvolor.lovefamily.tools.Util;

import java.util.List;

public class SwipeAdapter extends BaseAdapter {
	private Context mContext					= null;
	/**
	 * Width of the right action part, applied again on every bind.
	 */
	private int mRightWidth		 						= 0;
	private IOnItemRightClickListener mListener	= null;
	private List<AgencyHouse> list;
	private AsyncImageLoader imageLoader; 
	private boolean isCheckMode;
	
	public SwipeAdapter(Context ctx, List<AgencyHouse> data, int rightWidth, IOnItemRightClickListener l, boolean isCheckMode) {
		mContext   				=   ctx;
		mRightWidth   		= 	rightWidth;
		mListener   			= 	l;
		// The caller's list is kept by reference, so the caller's later changes show once the list
		// view redraws.
		list=data;
		this.isCheckMode=isCheckMode;
		imageLoader=new AsyncImageLoader(ctx); 
	}

	
	@Override
	public int getCount() {
		 
		// A null list gives zero rows instead of failing.
		return list!=null?list.size():0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy so the anonymous right-click listener can capture this row's position.
		final int thisPosition=position;
		ViewHolder item = null;
		// Child views are looked up only when a row is inflated; recycled rows get them back from
		// the ViewHolder stored as the tag.
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.swip_list_item, parent, false);
			item = new ViewHolder();
			item.item_left = (View)convertView.findViewById(R.id.item_left);
			item.item_right = (View)convertView.findViewById(R.id.item_right);
			item.image = (ImageView) convertView.findViewById(R.id.need_house_list_item_image);
			item.title = (TextView) convertView.findViewById(R.id.need_house_list_title);
			item.district = (TextView) convertView.findViewById(R.id.need_house_list_district);
			item.type = (TextView) convertView.findViewById(R.id.need_house_list_type);
			item.area = (TextView) convertView.findViewById(R.id.need_house_list_area);
			item.rent = (TextView) convertView.findViewById(R.id.need_house_list_rent);
			item.check=(ImageView) convertView.findViewById(R.id.need_house_list_checkbox);
			convertView.setTag(item);
		}else{
			item = (ViewHolder)convertView.getTag();
		}

		// Sizes are reset on each bind: the left part fills the row and the right part gets
		// mRightWidth, so recycled rows also pick up the configured width.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_left.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_right.setLayoutParams(lp2);

		// A new listener is attached on each bind so a recycled view reports its current position,
		// not the one it was first built for.
		item.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null)
				{
					mListener.onRightClick(v, thisPosition);
				}
			}
		});
		AgencyHouse house=null;	
		if(list!=null){
			  house=(AgencyHouse) list.get(position);
		if(house!=null){
			// When checknotNull rejects the stored title, one is built by joining the area name
			// with the texts for key, rent way and status.
			if(!Util.checknotNull(house.getHouse_title())){
				String rentway=BeanUtil.getRentwayText(house.getHire_way());
				String house_status=BeanUtil.getHouseStatusText(house.getHouse_status());
				String house_key=BeanUtil.getHaskeyText(house.getHouse_key());
				item.title.setText(house.getArea_name()+house_key+rentway+house_status);
			}else{
				item.title.setText(house.getHouse_title());
			}
			// The text is set to empty rather than skipped, so a recycled row does not keep the
			// previous house's district.
			item.district.setText(Util.checknotNull(house.getSubdistrict_name())?house.getSubdistrict_name():"");
			// For example, 2 bedrooms, 1 living room and 1 bathroom give "2室1厅1卫".
			item.type.setText(house.getBedroom()+"室"+house.getLivingroom()+"厅"+house.getBathroom()+"卫");
			item.area.setText(house.getFloor_area()+"平");
			item.rent.setText(house.getMonth_rent()+"元/月");
			
			// The URL goes into the tag and the default picture is set before loading, so a
			// recycled row never shows the old photo while it waits.
			item.image.setTag(house.getM_photo_url());
			item.image.setImageResource(R.drawable.house_detail_pic_default);
			final String url=house.getM_photo_url();
			if(Util.checknotNull(house.getM_photo_url())){
			// A non-null return is shown at once; otherwise the callback sets the bitmap later.
			Bitmap bitmap=imageLoader.loadImage(item.image,url , new AsyncImageLoader.ImageDownloadCallBack(){

				@Override
				public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
				// The row may have been recycled for another house by the time the download ends,
				// so the bitmap is applied only if the tag still holds this URL.
				if(imageView.getTag()!=null && imageView.getTag().equals(url)){
						imageView.setImageBitmap(bitmap);
					}	
				}
				
			});
			if(bitmap!=null){
				item.image.setImageBitmap(bitmap);
			}
			}
		}
		}
		// The check image shows the house's checked flag on bind; a left-part tap toggles it.
		if(!isCheckMode){
			item.check.setVisibility(View.INVISIBLE);
			item.check.setBackgroundResource(R.drawable.house_selected_no);
		}else{
		    item.check.setVisibility(View.VISIBLE);
		    item.check.setBackgroundResource(R.drawable.house_selected_no);
		}
			// The check image carries the house id as its tag.
			item.check.setTag(house.getAgency_house_id());
			// Drawn from the flag stored on the house, not from the view, so a recycled row shows
			// the right state.
			item.check.setBackgroundResource(house.isChecked()?R.drawable.house_selected_yes:R.drawable.house_selected_no);
			item.item_left.setOnClickListener(new LeftItemOnClick(house,item.check));  
		return convertView;
	}

	/**
	 * Holds one row's child views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder
	{
		View item_left,item_right;
		 ImageView check,image;
		 TextView title,district,type,area,rent;
	}
	/**
	 * Toggles the flag on the AgencyHouse object itself, so the choice outlives view recycling and
	 * getView redraws it.
	 */
	private class LeftItemOnClick implements  View.OnClickListener{
		private ImageView imageView;
		private AgencyHouse house;
		public LeftItemOnClick(AgencyHouse data,ImageView img) {
			house=data; 
			imageView=img;
		}
		@Override
		public void onClick(View v) {
			 if(!house.isChecked()){
			    imageView.setBackgroundResource(R.drawable.house_selected_yes);
			    house.setChecked(true);
			 }else{				
				imageView.setBackgroundResource(R.drawable.house_selected_no);
				house.setChecked(false);
			}
		}
	 
	}
	/**
	 * Callback for taps on a row's right part, given the tapped view and the row position.
	 */
	public interface IOnItemRightClickListener
	{
		void onRightClick(View v, int position);
	}
}
