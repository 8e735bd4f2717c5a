/*
 * Binds AgencyHouse records to swipeable rows of the source_history_item layout through
 * SwipeItemAdapter. bindItemView fills each row's texts and label image, then decides which swipe
 * actions show. publishMode picks whether the label follows publish_type or source_type, and
 * selectable switches the row into a pick-and-call form with a check indicator. Taps on the
 * swipe-out delete and action texts go to the SwipeCallback with the row's ZSwipeItem and
 * position, while the call text dials the landlord through HouseActionClickListener. setHouses
 * replaces the list and refreshes the view.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradevik.agency.R;
import com.bradevik.agency.callback.SwipeCallback;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.tools.PhoneUtils;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.zlistview.ZSwipeItem;
import com.bradevik.agency.view.zlistview.adapter.SwipeItemAdapter;
import com.bradevik.agency.view.zlistview.enums.DragEdge;
import com.bradevik.agency.view.zlistview.enums.ShowMode;

import java.util.List;

public class HouseAdapter extends SwipeItemAdapter {
    private Context context;
    private List<AgencyHouse> houses;
    /**
     * When true, rows show a check indicator and a call action instead of the delete and status
     * actions.
     */
    private boolean selectable;
    private SwipeCallback actionListener;
    private boolean swipeEnabled;
    /**
     * Chooses the label source in bindItemView: publish_type when true, source_type when false.
     */
    private boolean publishMode;


    /**
     * The stickEnabled argument is stored as swipeEnabled and handed to each row's ZSwipeItem.
     */
    public HouseAdapter(Context context, List<AgencyHouse> houses, boolean selectable, SwipeCallback actionListener, boolean stickEnabled, boolean publishMode) {
        super();
        this.publishMode = publishMode;
        this.context = context;
        this.houses = houses;
        this.selectable = selectable;
        this.actionListener = actionListener;
        this.swipeEnabled = stickEnabled;
    }

    @Override
    public int getSwipeItemId(int position) {
        // Id of the ZSwipeItem inside the row layout; bindItemView looks up the same id.
        return R.id.new_myhouse_list_swip_item;
    }

    @Override
    public View createItemView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.source_history_item, parent, false);
    }

    @Override
    public void bindItemView(int position, View view) {

        final ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.new_myhouse_list_swip_item);
        ImageView houseImage = (ImageView) swipeItem.findViewById(R.id.my_house_list_item_image);//房源列表首图
        TextView xiaoquText = (TextView) swipeItem.findViewById(R.id.my_house_list_xiaoqu);//小区
        TextView typeText = (TextView) swipeItem.findViewById(R.id.my_house_list_type);//房型
        TextView areaText = (TextView) swipeItem.findViewById(R.id.my_house_list_area);//建筑面积
        TextView rentText = (TextView) swipeItem.findViewById(R.id.my_house_list_rent);//月租金
        ImageView labelOne = (ImageView) swipeItem.findViewById(R.id.my_house_label_one);
        ImageView labelTwo = (ImageView) swipeItem.findViewById(R.id.my_house_label_two);
        ImageView houseArrow = (ImageView) swipeItem.findViewById(R.id.my_house_list_arrow);//右箭头
        ImageView houseStateImage = (ImageView) swipeItem.findViewById(R.id.house_state);//房源状态指示图片
        houseArrow.setVisibility(View.INVISIBLE);
        TextView deleteText = (TextView) view.findViewById(R.id.myhouse_swip_delete);//滑出的删除
        TextView actionText = (TextView) view.findViewById(R.id.myhouse_swip_action);//滑出的动作
        TextView callText = (TextView) view.findViewById(R.id.myhouse_swip_call);

        // Every row is configured the same way: the hidden actions pull out from the right edge,
        // and swiping follows the adapter-wide flag.
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
        swipeItem.setSwipeEnabled(swipeEnabled);

        // With a null list, the row keeps only the swipe settings above and the hidden arrow. No
        // data or listeners are bound.
        if (houses != null) {
            final AgencyHouse house = houses.get(position);
            //小区名称
            xiaoquText.setText(StringUtils2.isNotEmpty(house.getSubdistrict_name()) ? house.getSubdistrict_name()
                    : "");
            //房型
            typeText.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅"
                    + house.getBathroom() + "卫");
            //面积
            if (StringUtils2.isNotEmpty(house.getFloor_area())) {
                // The area string is parsed as a float and truncated toward zero, so "85.7" shows
                // as "85" plus the unit. A non-numeric string makes parseFloat throw
                // NumberFormatException.
                Float area = Float.parseFloat(house.getFloor_area());
                areaText.setText(new Float(area).intValue() + "平");
            } else {
                areaText.setText("");
            }
            //租金
            if (StringUtils2.isNotEmpty(house.getMonth_rent())) {
                // Rent is truncated the same way, so "2500.5" shows as "2500" plus the per-month
                // unit.
                Float rent = Float.parseFloat(house.getMonth_rent());
                rentText.setText(new Float(rent).intValue() + "元/月");
            } else {
                rentText.setText("");
            }

            String publishType = house.getPublish_type();
            if (publishMode) {//如果采用 publish_type 判断标签
                // Only publish types "2" and "3" get a label image. Any other value clears the
                // image and paints the label white.
                if (publishType.equals("2")) {//分享
                    labelOne.setImageResource(R.drawable.house_share);
                } else if (publishType.equals("3")) {//合作
                    labelOne.setImageResource(R.drawable.house_hezuo);
                } else {
                    labelOne.setImageDrawable(null);
                    labelOne.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            } else {
                //房源标签栏 判断标签
                String sourceType = house.getSource_type();
                // Only source type "3" gets the label image. Everything else shows the blank
                // label, so a recycled row drops an earlier icon.
                if (sourceType.equals("3")) {
                    labelOne.setImageResource(R.drawable.house_hezuo);//显示合作图标
                } else {
                    labelOne.setImageResource(R.drawable.label_blank);
                }

                //房源是合作房源 或者 分享房源 不让修改状态
                if (sourceType.equals("2") || sourceType.equals("3")) {
                    actionText.setVisibility(View.GONE);
                } else {
                    actionText.setVisibility(View.VISIBLE);
                }
            }

            //房源状态
            String houseStatus = house.getHouse_status();

            if (StringUtils2.isNotEmpty(houseStatus)) {
                // Status "0" and "1" each set the action's label. Other numbers leave its text
                // unchanged, and a non-numeric status makes parseInt throw NumberFormatException.
                switch (Integer.valueOf(Integer.parseInt(houseStatus))) {
                    case 0:
                        actionText.setText("标记为已出租");
                        break;
                    case 1:
                        actionText.setText("标记为招租中");
                        break;

                }
            }

            //不显示滑出删除
            if (selectable) {
                // This block runs after the label logic, so hiding the delete and action texts
                // here overrides any visibility set above.
                houseArrow.setVisibility(View.VISIBLE);
                deleteText.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
                callText.setVisibility(View.VISIBLE);
                callText.setOnClickListener(new HouseActionClickListener(house, swipeItem));
                // The arrow's background serves as the check mark and follows the house's checked
                // flag on each bind.
                if (house.isChecked()) {
                    houseArrow.setBackgroundResource(R.drawable.house_selected_yes);

                } else {
                    houseArrow.setBackgroundResource(R.drawable.house_selected_no);
                }
            } else {
                // Outside selectable mode the background is set, but the arrow stays invisible as
                // set at the start of the bind.
                houseArrow.setBackgroundResource(R.drawable.right_arrow_green);
            }

            deleteText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The delete tap reports through onSwipeOpened, passing the row's swipe item
                    // and position.
                    actionListener.onSwipeOpened(swipeItem, position);
                }
            });
            actionText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The status action tap reports through onSwipeClosed with the same arguments.
                    actionListener.onSwipeClosed(swipeItem, position);
                }
            });
        }
    }

    public void setHouses(List<AgencyHouse> houses) {
        this.houses = houses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return houses == null ? 0 : houses.size();
    }

    @Override
    public Object getItem(int i) {
        return houses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Dials the landlord of one house from the call text, using the house and its swipe item
     * captured at bind time.
     */
    private class HouseActionClickListener implements OnClickListener {
        private AgencyHouse house;
        private ZSwipeItem swipeItem;

        public HouseActionClickListener(AgencyHouse house, ZSwipeItem swipeItem) {
            this.house = house;
            this.swipeItem = swipeItem;
        }

        @Override
        public void onClick(View v) {
            // The row is closed with animation first, whether or not a call follows.
            swipeItem.close(true);
            if (house != null) {
                // A call is placed only when the landlord mobile is non-empty and the source type
                // is not "3". Both other cases show the same short toast.
                if (StringUtils2.isNotEmpty(house.getLan_mobile())) {
                    if ((house.getSource_type()).equals("3")) {
                        Toast.makeText(context, "无房东电话", Toast.LENGTH_SHORT).show();
                    } else {
                        PhoneUtils.callPhone(context, house.getLan_mobile());
                    }
                } else {
                    Toast.makeText(context, "无房东电话", Toast.LENGTH_SHORT).show();
                }
            }

        }


    }

}
