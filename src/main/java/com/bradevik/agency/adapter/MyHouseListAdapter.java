/*
 * Binds AgencyHouse records into swipeable rows through SwipeItemAdapter: createItemView inflates
 * new_myhouse_list_item and bindItemView fills one row with text, a photo, a label icon and a
 * right-hand indicator. Two constructor flags shape the rows. publishMode picks whether the label
 * follows the publish type or the source type. selectable turns rows into check-style items and
 * hides the swipe buttons and the time. Taps on the two swipe buttons go to the SwipeCallback with
 * the row's ZSwipeItem and position, and setHouses swaps the list and refreshes the widget.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradevik.agency.R;
import com.bradevik.agency.callback.SwipeCallback;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.tools.helper.ContextHelper;
import com.bradevik.agency.view.zlistview.ZSwipeItem;
import com.bradevik.agency.view.zlistview.adapter.SwipeItemAdapter;
import com.bradevik.agency.view.zlistview.enums.DragEdge;
import com.bradevik.agency.view.zlistview.enums.ShowMode;

import java.util.List;

public class MyHouseListAdapter extends SwipeItemAdapter {

    private Context context;
    private List<AgencyHouse> houses;
    /**
     * When true, each row shows a checked or unchecked indicator taken from AgencyHouse.isChecked
     * and hides the delete button, the action button and the time.
     */
    private boolean selectable;
    /**
     * Receives both swipe buttons: the delete button calls onSwipeOpened and the action button
     * calls onSwipeClosed, each with the row's ZSwipeItem and position.
     */
    private SwipeCallback deleteListener;
    private boolean swipeEnabled;
    private ContextHelper helper;

    /**
     * Chooses the label rule in bindItemView: the publish type when true, the source type when
     * false.
     */
    private boolean publishMode;

    public MyHouseListAdapter(Context context, List<AgencyHouse> houses, boolean isSelectHouse, SwipeCallback delete, boolean swipeable, boolean publishMode) {
        this.publishMode = publishMode;
        this.context = context;
        this.houses = houses;
        this.selectable = isSelectHouse;
        this.helper = new ContextHelper(this.context);
        deleteListener = delete;
        this.swipeEnabled = swipeable;
    }


    @Override
    public int getSwipeItemId(int position) {
        // The same id is returned for every position and matches the ZSwipeItem that bindItemView
        // looks up.
        return R.id.new_myhouse_list_swip_item;
    }

    @Override
    public View createItemView(final int position, ViewGroup parent) {
        // attachToRoot is false, so the layout's params are resolved against the list without
        // attaching the row, leaving the attach to the list.
        return LayoutInflater.from(this.context).inflate(R.layout.new_myhouse_list_item, parent, false);
    }

    @Override
    public void bindItemView(final int position, View view) {

        final ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.new_myhouse_list_swip_item);

        ImageView pic = (ImageView) swipeItem.findViewById(R.id.my_house_list_item_image);
        TextView xiaoqu = (TextView) swipeItem.findViewById(R.id.my_house_list_xiaoqu);
        TextView type = (TextView) swipeItem.findViewById(R.id.my_house_list_type);
        TextView area = (TextView) swipeItem.findViewById(R.id.my_house_list_area);
        TextView rent = (TextView) swipeItem.findViewById(R.id.my_house_list_rent);
        TextView time = (TextView) swipeItem.findViewById(R.id.my_house_list_time);
        TextView areaTv = (TextView) swipeItem.findViewById(R.id.list_area_tv);
        ImageView label = (ImageView) swipeItem.findViewById(R.id.my_house_label_one);
        ImageView label2 = (ImageView) swipeItem.findViewById(R.id.my_house_label_two);
        ImageView selectHouse = (ImageView) swipeItem.findViewById(R.id.my_house_list_arrow);
        ImageView status = (ImageView) swipeItem.findViewById(R.id.house_state);
        // Hidden on every bind; only the selectable branch below makes it visible again.
        selectHouse.setVisibility(View.INVISIBLE);

        TextView deleteTv = (TextView) view.findViewById(R.id.myhouse_swip_delete);
        TextView actionTv = (TextView) view.findViewById(R.id.myhouse_swip_action);
        TextView dealStatus = (TextView) (view.findViewById(R.id.deal_status_tv));

        // Each bind reapplies the swipe setup: the buttons are pulled out from the right edge, and
        // swiping follows the constructor flag.
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
        swipeItem.setSwipeEnabled(this.swipeEnabled);

        // With a null list, nothing below runs and the row keeps what it was inflated or recycled
        // with.
        if (this.houses != null) {
            final AgencyHouse house = this.houses.get(position);

            areaTv.setText(house.getArea());
            dealStatus.setText(house.getDeal_status());
            xiaoqu.setText(StringUtils2.isNotEmpty(house.getSubdistrict_name()) ? house.getSubdistrict_name() : "");
            // For example, bedroom 2, livingroom 1 and bathroom 1 give "2室1厅1卫".
            type.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅" + house.getBathroom() + "卫");

            // Area and rent are parsed as floats and truncated toward zero, so "89.9" shows "89平".
            // Empty values clear the text.
            if (StringUtils2.isNotEmpty(house.getRent_area())) {
                area.setText((int) Float.parseFloat(house.getRent_area()) + "平");
            } else {
                area.setText("");
            }
            if (StringUtils2.isNotEmpty(house.getMonth_rent())) {
                // A non-empty rent must parse as a float, since Float.parseFloat throws
                // NumberFormatException otherwise; "1500.5" shows "1500元/月".
                rent.setText((int) Float.parseFloat(house.getMonth_rent()) + "元/月");
            } else {
                rent.setText("");
            }

            time.setText("" + house.getPublish_date());

            String urls = house.getPhoto_name();

            // The photo falls back in three steps: the house's own URL, then the URL saved under
            // default_small_image in the default_image preferences, then the bundled default
            // drawable.
            if (StringUtils2.isNotEmpty(urls)) {
                ImageLoader.getInstance().displayImage(urls, pic);
            } else {
                Context ac = this.context;
                SharedPreferences mPrefs = ac.getSharedPreferences("default_image", Context.MODE_PRIVATE);
                // A missing key returns "", which fails isNotEmpty and leads to the bundled
                // drawable.
                String httpPathS = mPrefs.getString("default_small_image", "");

                if (!StringUtils2.isNotEmpty(httpPathS)) {
                    pic.setImageResource(R.drawable.house_detail_pic_default);
                } else {

                    ImageLoader.getInstance().displayImage(httpPathS, pic);
                }
            }

            String houseFrom = house.getPublish_type();

            // Publish type "2" shows house_share and "3" shows house_hezuo. Any other type shows
            // label_blank on a white background.
            if (this.publishMode) {
                if (houseFrom.equals("2")) {
                    label.setImageResource(R.drawable.house_share);
                } else if (houseFrom.equals("3")) {
                    label.setImageResource(R.drawable.house_hezuo);
                } else {
                    label.setImageResource(R.drawable.label_blank);
                    label.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            } else {
                // Outside publish mode the label follows the source type: "3" shows house_hezuo
                // and any other value shows label_blank.
                String sourceType = house.getSource_type();
                if (sourceType.equals("3")) {
                    label.setImageResource(R.drawable.house_hezuo);
                } else {
                    label.setImageResource(R.drawable.label_blank);
                }
            }

            if (this.selectable) {
                selectHouse.setVisibility(View.VISIBLE);
                deleteTv.setVisibility(View.GONE);
                actionTv.setVisibility(View.GONE);

                if (house.isChecked()) {
                    selectHouse.setBackgroundResource(R.drawable.house_selected_yes);
                } else {
                    selectHouse.setBackgroundResource(R.drawable.house_selected_no);
                }
                // In selectable mode the time is removed from the layout to make room for the
                // check indicator.
                time.setVisibility(View.GONE);
            } else {
                // In non-selectable mode the indicator gets the green arrow background, but it
                // stays hidden by the reset at the top of the method.
                selectHouse.setBackgroundResource(R.drawable.right_arrow_green);
            }

            // Listeners are set again on every bind, so a recycled row reports its current
            // position and ZSwipeItem rather than those of the position it showed before.
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.onSwipeOpened(swipeItem, position);
                }
            });
            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.onSwipeClosed(swipeItem, position);
                }
            });

        }
    }

    /**
     * notifyDataSetChanged makes the widget ask for the count again and rebind the visible rows
     * from the new list.
     */
    public void setHouses(List<AgencyHouse> houses) {
        this.houses = houses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (this.houses != null ? this.houses.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return this.houses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
