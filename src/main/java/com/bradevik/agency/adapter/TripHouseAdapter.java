/*
 * Builds swipeable trip house rows for SwipeItemAdapter, which asks for the swipe child id, a row
 * view and then binding for each position. Binding fills the text fields, loads the house photo or
 * a default image through BitmapLoader or ImageLoader, and shows a viewed marker from isChecked.
 * It also wires dialing, deletion through SwipeCallback.onSwipeOpened and a photo tap. When
 * photoSource is non-empty, that tap opens EditPhotoActivity, first offering a saved draft kept in
 * the SharedPreferences file "PIC_URL" + position.
 */
package com.bradevik.agency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.route.EditPhotoActivity;
import com.bradevik.agency.callback.SwipeCallback;
import com.bradevik.agency.config.bean.TripHouse;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.tools.image.BitmapLoader;
import com.bradevik.agency.view.ActionSheetDialog;
import com.bradevik.agency.view.zlistview.ZSwipeItem;
import com.bradevik.agency.view.zlistview.adapter.SwipeItemAdapter;
import com.bradevik.agency.view.zlistview.enums.DragEdge;
import com.bradevik.agency.view.zlistview.enums.ShowMode;

import java.util.List;

public class TripHouseAdapter extends SwipeItemAdapter {
	private Context context;
	private List<TripHouse> tripHouses;
	private SwipeCallback callback;
	private boolean swipeEnabled;
	private BitmapLoader imageLoader;
	/**
	 * A non-empty value turns on photo editing taps and makes a house with no photo show the
	 * default image as a background under a camera icon.
	 */
	private String photoSource;

	public TripHouseAdapter(Context context, List<TripHouse> tripHouses, SwipeCallback callback, boolean swipeEnabled,String source,String photoSource) {
		this.context = context;
		this.tripHouses = tripHouses;
		this.callback = callback;
		this.swipeEnabled = swipeEnabled;
		imageLoader = new BitmapLoader(context);
		this.photoSource=photoSource;
	}

	@Override
	public int getSwipeItemId(int i) {
		// Every row reports the same child id, which tells the base adapter which view inside the
		// row swipes.
		return R.id.see_list_swip_item;
	}

	@Override
	public View createItemView(int i, ViewGroup viewGroup) {
		// Inflating against the parent without attaching gives the row the parent's layout params
		// and leaves attaching to the base adapter.
		return LayoutInflater.from(context).inflate(R.layout.see_item, viewGroup, false);
	}

	@SuppressLint("NewApi")
	@Override
	public void bindItemView(final int i, View view) {
		final ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.see_list_swip_item);
		final ImageView imageView = (ImageView) view.findViewById(R.id.see_list_item_image);
		TextView tv_xiaoqu = (TextView) view.findViewById(R.id.see_list_xiaoqu);
		TextView tv_palce = (TextView) view.findViewById(R.id.trip_house_place);
		TextView tv_Rent = (TextView) view.findViewById(R.id.see_list_rent);
		TextView tv_type = (TextView) view.findViewById(R.id.see_list_type);
		TextView tv_area = (TextView) view.findViewById(R.id.see_list_area);
		TextView tv_delete = (TextView) view.findViewById(R.id.see_swip_delete);
		final ImageView iv_look = (ImageView) view.findViewById(R.id.iv_look);//查看了

		final ImageView iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
		// Rows pull out from the right edge, and swipeEnabled is the same for all rows.
		swipeItem.setShowMode(ShowMode.PullOut);//设置侧滑模式
		swipeItem.setDragEdge(DragEdge.Right);//设置侧滑方向
		swipeItem.setSwipeEnabled(swipeEnabled);//设置此项是否可侧滑

		if (tripHouses != null && tripHouses.size() > 0) {
			final TripHouse house = tripHouses.get(i);

			//打电话
			iv_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (StringUtils2.isNotEmpty(house.getMobile())) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + house.getMobile()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						Toast.makeText(context.getApplicationContext(), "暂无号码", Toast.LENGTH_SHORT).show();
					}
				}
			});


			tv_xiaoqu.setText(StringUtils2.isNotEmpty(house.getSubdistrict_name()) == true ? house.getSubdistrict_name() : "");
			tv_palce.setText(StringUtils2.isNotEmpty(house.getRoom_detail()) == true ? house.getRoom_detail() : "");
			if (StringUtils2.isNotEmpty(house.getMonth_rent())) {
				// For example, "3500.0" shows as 3500元/月. Missing values clear the text so the row
				// keeps nothing from earlier binding.
				tv_Rent.setText(Float.valueOf(Float.parseFloat(house.getMonth_rent())).intValue() + "元/月");
			} else {
				tv_Rent.setText("");
			}
			tv_type.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅" + house.getBathroom() + "卫");
			if (StringUtils2.isNotEmpty(house.getRent_area())) {
				tv_area.setText((Float.valueOf(Float.parseFloat(house.getRent_area()))).intValue() + "平");
			} else {
				tv_area.setText("");
			}

			String photo_name = house.getPhoto_name();
			// The image is cleared and tagged with this photo name before loading, so the tag
			// check in the listener drops a late bitmap meant for an earlier photo.
			imageView.setImageBitmap(null);
			imageView.setTag(R.id.see_list_item_image, photo_name);
			if (StringUtils2.isNotEmpty(photo_name)) {
				// A bitmap returned at once is shown directly. The listener covers a bitmap that
				// arrives later, only while the row still shows this photo, and both paths ignore null.
				Bitmap bitmap = imageLoader.load(imageView, photo_name, new BitmapLoader.BitmapLoadListener() {
					@Override
					public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null && photo_name.equals(imageView.getTag(R.id.see_list_item_image))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}else {
				// Reads the default image address from the "default_image" preferences, falling
				// back to an empty string.
				SharedPreferences sharedPreferences=context.getSharedPreferences("default_image", Context.MODE_PRIVATE);
				String default_small_image=sharedPreferences.getString("default_small_image", "");
				//默认图片
				if (!StringUtils2.isNotEmpty(photoSource)){
					ImageLoader.getInstance().displayImage(default_small_image,imageView);
				}else {
					Bitmap bitmap = imageLoader.load(imageView, default_small_image, new BitmapLoader.BitmapLoadListener() {
						@Override
						public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
							if (bitmap != null) {
								BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									imageView.setBackground(drawable);
								} else {
									imageView.setBackgroundDrawable(drawable);
								}
							}
						}
					});
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							imageView.setBackground(drawable);
						} else {
							imageView.setBackgroundDrawable(drawable);
						}
					}
					imageView.setImageResource(R.drawable.house_detail_take_pic);
					imageView.setScaleType(ImageView.ScaleType.CENTER);
				}

			}

			if (StringUtils2.isNotEmpty(house.getTrip_house_id())) {
				house.getTrip_house_id();
			}
			// isChecked chooses between the viewed and not-viewed icons.
			if (house.isChecked()) {
				iv_look.setBackgroundResource(R.drawable.trip_house_yes);
			} else {
				iv_look.setBackgroundResource(R.drawable.trip_house_no);
			}

			//删除
			tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only hands the swipe item and position to the callback; the row is removed
					// there, if at all.
					callback.onSwipeOpened(swipeItem, i);
				}
			});


			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Taps do nothing unless photoSource is non-empty.
					if (StringUtils2.isNotEmpty(photoSource)) {
						if(tripHouses==null || tripHouses.size()==0){
							return;
						}
						// Each position has its own draft file holding "agency_house_id" + i and
						// "isSaveDraft" + i. The draft dialog appears only when the flag is true
						// and the stored id equals this row's agency_house_id.
						final SharedPreferences mprefs = context.getSharedPreferences("PIC_URL"+i, Context.MODE_PRIVATE);
						String saveAgencyhouseId="";
						String key = "agency_house_id" + i;
						if (mprefs.contains(key)) {
							saveAgencyhouseId = mprefs.getString("agency_house_id" + i, "");
						}

						String isSavePrefs="isSaveDraft"+i;//是否保存草稿
						boolean isSaveDraft=false;
						if (mprefs.contains(isSavePrefs)){
							isSaveDraft=mprefs.getBoolean(isSavePrefs, false);
						}

						// A row without agency_house_id never opens the editor.
						if (StringUtils2.isNotEmpty(tripHouses.get(i).getAgency_house_id())) {
							if(isSaveDraft && saveAgencyhouseId.equals(tripHouses.get(i).getAgency_house_id())) {
								ActionSheetDialog dialog = new ActionSheetDialog(context).builder()
										.setCancelable(false).setCanceledOnTouchOutside(false);
								dialog.setTitle("发现有未提交的草稿，是否加载?")
										.addSheetItem("加载草稿", ActionSheetDialog.SheetItemColor.Main,
												new ActionSheetDialog. OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												// The extras carry the trip house id, agency house
												// id, location and row position to the editor.
												Intent intent = new Intent();
												intent.setClass(context, EditPhotoActivity.class);
												intent.putExtra("trip_house_id", tripHouses.get(i).getTrip_house_id());
												intent.putExtra("agency_house_id", tripHouses.get(i).getAgency_house_id());
												intent.putExtra("lonlat", tripHouses.get(i).getLonlat());
												intent.putExtra("position", i);
												context.startActivity(intent);
											}
										}).addSheetItem("上传新的照片", ActionSheetDialog.SheetItemColor.Main,
										new ActionSheetDialog. OnSheetItemClickListener() {
											@Override
											public void onClick(int which) {
												// Choosing new photos wipes this position's whole
												// draft file before opening the editor; commit
												// writes it synchronously.
												mprefs.edit().clear().commit();

												Intent intent = new Intent();
												intent.setClass(context, EditPhotoActivity.class);
												intent.putExtra("trip_house_id", tripHouses.get(i).getTrip_house_id());
												intent.putExtra("agency_house_id", tripHouses.get(i).getAgency_house_id());
												intent.putExtra("lonlat", tripHouses.get(i).getLonlat());
												intent.putExtra("position", i);
												context.startActivity(intent);
											}
										}).show();
							}else {
								Intent intent = new Intent();
								intent.setClass(context, EditPhotoActivity.class);
								intent.putExtra("trip_house_id", tripHouses.get(i).getTrip_house_id());
								intent.putExtra("agency_house_id", tripHouses.get(i).getAgency_house_id());
								intent.putExtra("lonlat", tripHouses.get(i).getLonlat());
								intent.putExtra("position", i);
								context.startActivity(intent);
							}
						}
					}
				}
			});
		}
	}


	/**
	 * Replacing the list redraws all rows, and row positions become the new list's indexes.
	 */
	public void setTripHouses(List<TripHouse> tripHouses) {
		this.tripHouses = tripHouses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return tripHouses == null ? 0 : tripHouses.size();
	}

	@Override
	public Object getItem(int position) {
		return tripHouses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}



}
