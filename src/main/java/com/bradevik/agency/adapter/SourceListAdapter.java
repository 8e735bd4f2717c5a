/*
 * Binds Source records into swipeable rows through SwipeItemAdapter. For each row, bindItemView
 * fills a gender-coloured initial badge, the name, a price range, the room count, the modified
 * time and a status icon from the demand status. It allows swiping from the right edge unless the
 * status is "1". The delete button passes the row's ZSwipeItem, demand id and position to the
 * SwipeItemCallback, and setSources replaces the list and refreshes.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.callback.SwipeItemCallback;
import com.bradevik.agency.config.bean.Source;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.zlistview.ZSwipeItem;
import com.bradevik.agency.view.zlistview.adapter.SwipeItemAdapter;
import com.bradevik.agency.view.zlistview.enums.DragEdge;
import com.bradevik.agency.view.zlistview.enums.ShowMode;

import java.util.List;

public class SourceListAdapter extends SwipeItemAdapter {

    private List<Source> sources;
    private Context context;
    private SwipeItemCallback deleteListener;

    public SourceListAdapter(List<Source> sources, Context context, SwipeItemCallback listener) {
        this.sources = sources;
        this.context = context;
        this.deleteListener = listener;
    }

    @Override
    public int getSwipeItemId(int position) {
        // The same id is returned for every position and matches the ZSwipeItem looked up in
        // bindItemView.
        return R.id.source_list_swip_item;
    }

    @Override
    public View createItemView(final int position, ViewGroup parent) {
        return LayoutInflater.from(this.context).inflate(R.layout.source_item, parent, false);
    }

    @Override
    public void bindItemView(final int position, View view) {

        final ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.source_list_swip_item);

        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView money = (TextView) view.findViewById(R.id.tv_money);
        TextView num = (TextView) view.findViewById(R.id.tv_num);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        ImageView status = (ImageView) view.findViewById(R.id.iv_status);
        final TextView tv_photo = (TextView) view.findViewById(R.id.iv_photo);
        TextView grabOrderTip = (TextView) view.findViewById(R.id.grab_order_tip);
        TextView tips = (TextView) view.findViewById(R.id.tv_tips);
        View divider = (View) view.findViewById(R.id.money_num_divider);
        TextView deleteTv = (TextView) view.findViewById(R.id.source_swip_delete);

        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);

        final Source source = sources.get(position);

        String gender = source.getGender();

        // Gender must be a non-empty numeric string: 0, 1 and 2 pick the women, man and unknown
        // backgrounds, and any other number leaves the recycled background unchanged.
        if (StringUtils2.isNotEmpty(gender) && StringUtils2.isNumeric(gender)) {
            switch (Integer.valueOf(Integer.parseInt(gender))) {
                case 0:
                    tv_photo.setBackgroundResource(R.drawable.source_item_women);
                    break;
                case 1:
                    tv_photo.setBackgroundResource(R.drawable.source_item_man);
                    break;
                case 2:
                    tv_photo.setBackgroundResource(R.drawable.source_item_unknow);
                    break;
            }
        }

        // A missing or empty name, or one containing the text "请在15分钟内", shows an empty badge and
        // the fallback name "租客"; otherwise the badge holds the name's first character.
        if (source.getName() == null || source.getName().isEmpty() || source.getName().contains("请在15分钟内")) {
            tv_photo.setText("");
            name.setText("租客");
        } else {
            tv_photo.setText("" + source.getName().subSequence(0, 1));
            name.setText(source.getName());
        }


        name.setTextColor(this.context.getResources().getColor(R.color.black));
        time.setText(source.getModify_time());

        // The listener captures this row's Source and position, so the callback receives the
        // demand id of the data bound now.
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onSwipeItemAction(swipeItem, source.getDemand_id(), position);
            }
        });

        // setFlags replaces every paint flag with underline alone, which is why antialiasing has
        // to be turned back on right after.
        grabOrderTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        grabOrderTip.getPaint().setAntiAlias(true);

        // Both prices are split on a literal dot and only the integer part is kept, so "1500.00"
        // and "3000.50" show "1500-3000元/月". If either price is empty, the money text keeps its
        // recycled content.
        if (StringUtils2.isNotEmpty(source.getStart_price()) &&
                StringUtils2.isNotEmpty(source.getEnd_price())) {

            String min[] = source.getStart_price().split("[.]");
            String max[] = source.getEnd_price().split("[.]");
            money.setText(min[0] + "-" + max[0] + "元/月");
            money.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        // Concatenating with "" always yields a String; a null getter result becomes "null", which
        // matches none of the checks below.
        String style = "" + source.getDisplay_style();
        String stateCode = "" + source.getDemand_status();

        // Both branches map the status the same way: 0 shows daiyue, 1 shows yiyue with the meet
        // time in tips, 2 shows genjin, and 3 shows source_item_delete. Other codes leave the icon
        // and tips as recycled.
        if (style.equals("1")) {
            if (StringUtils2.isNotEmpty(stateCode) && StringUtils2.isNumeric(stateCode)) {
                switch (Integer.valueOf(Integer.parseInt(stateCode))) {
                    case 0:
                        status.setImageResource(R.drawable.daiyue);
                        tips.setText("");
                        break;
                    case 1:
                        status.setImageResource(R.drawable.yiyue);
                        tips.setText(source.getMeet_time());
                        break;
                    case 2:
                        status.setImageResource(R.drawable.genjin);
                        tips.setText("");
                        break;
                    case 3:
                        status.setImageResource(R.drawable.source_item_delete);
                        tips.setText("");
                        break;
                }
            }
        } else if (StringUtils2.isNotEmpty(stateCode) && StringUtils2.isNumeric(stateCode)) {
            switch (Integer.valueOf(Integer.parseInt(stateCode))) {
                case 0:
                    status.setImageResource(R.drawable.daiyue);
                    tips.setText("");
                    break;
                case 1:
                    status.setImageResource(R.drawable.yiyue);
                    tips.setText(source.getMeet_time());
                    break;
                case 2:
                    status.setImageResource(R.drawable.genjin);
                    tips.setText("");
                    break;
                case 3:
                    status.setImageResource(R.drawable.source_item_delete);
                    tips.setText("");
                    break;
            }
        }

        if (stateCode.equals("1")) {//已约看不能左滑删除
            swipeItem.setSwipeEnabled(false);
        } else {
            // Swiping is enabled explicitly because the ZSwipeItem may be recycled from a row
            // whose status was "1".
            swipeItem.setSwipeEnabled(true);
        }

        // Style "2" shows the name and raw house type in improve_souce_tv colour and hides the
        // money and divider. Every other style restores black text and shows both again.
        if (style.equals("2")) {
            name.setTextColor(this.context.getResources().getColor(R.color.improve_souce_tv));
            num.setTextColor(this.context.getResources().getColor(R.color.improve_souce_tv));
            name.setText(source.getName());
            num.setText(source.getHouse_type());
            money.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            name.setTextColor(this.context.getResources().getColor(R.color.black));
            num.setTextColor(this.context.getResources().getColor(R.color.black));
            money.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            // House type "4" shows "3室+"; any other value gets "室" appended, so "2" shows "2室".
            if ("4".equals(source.getHouse_type())){
                num.setText("3室+");
            }else{
                num.setText(source.getHouse_type() + "室");
            }
        }

    }

    public void setSources(List<Source> sources) {
        this.sources = sources;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sources != null ? sources.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, which turns a null list into zero rows, this returns null for a null
        // list.
        return (sources != null ? sources.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
