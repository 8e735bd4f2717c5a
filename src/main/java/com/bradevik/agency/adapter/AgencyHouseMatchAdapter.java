/*
 * Builds list rows where the user marks each agency house as a match ("yes") or gives one of three
 * "no" reasons, with optional remark text. A row's starting state comes from the house's own
 * MatchData, or else from a JSON list cached in the "match" SharedPreferences under cacheKey +
 * "matchData", which the constructor loads once. Choices are not stored here: radio changes report
 * a memo tag "1" to "4" through ItemCallback.onItemNamed, and remark edits report text through
 * onItemDetailed, so the callback owner keeps the results. expandedPositions and expandedLayout
 * together keep at most one options panel open and restore it when rows are rebuilt.
 */
package com.bradevik.agency.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bradevik.agency.R;
import com.bradevik.agency.callback.ItemCallback;
import com.bradevik.agency.config.bean.AgencyHouse;
import com.bradevik.agency.config.bean.MatchData;
import com.bradevik.agency.tools.StringUtils2;
import com.bradevik.agency.view.CollapseAnimation;
import com.bradevik.agency.view.MyRadioButton;

import java.util.HashSet;
import java.util.List;

public class AgencyHouseMatchAdapter extends BaseAdapter {
    private Context context;
    private List<AgencyHouse> agencyHouses;
    private ItemCallback listener;
    private String cacheKey;
    /**
     * Parsed cache list, read only by findMatchData; it stays null when nothing is cached or
     * parsing fails.
     */
    private List<AgencyHouse> matchHouses = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Expanding a row clears this set before adding, so it holds at most one position, and getView
     * reads it to rebuild the open panel.
     */
    private HashSet<Integer> expandedPositions; // Keep track of expanded positions
    private View expandedLayout; // Reference to the currently expanded layout item

    /**
     * loadMatchData runs last because it needs both prefs and cacheKey to build its key.
     */
    public AgencyHouseMatchAdapter(Context context,
                                   List<AgencyHouse> agencyHouses,
                                   String cacheKey,
                                   ItemCallback listener) {
        this.context = context;
        this.agencyHouses = agencyHouses;
        this.cacheKey = cacheKey;
        this.listener = listener;
        this.expandedPositions = new HashSet<>();
        prefs = context.getSharedPreferences("match", Context.MODE_PRIVATE);
        loadMatchData();
    }

    /**
     * The cache is used only when it has exactly as many entries as the shown list, and then by
     * the same index: 5 cached and 5 shown makes position 3 read cached entry 3, while 4 cached
     * and 5 shown gives null. An empty cache or a null entry also gives null.
     */
    private MatchData findMatchData(int position) {
        MatchData matchData = null;
        if (matchHouses == null || matchHouses.size() <= 0) {
            return matchData;
        }

        if (matchHouses.size() == agencyHouses.size()) {
            AgencyHouse bean = matchHouses.get(position);
            if (bean != null) {
                matchData = bean.getMatchData();
            }
        }
        return matchData;
    }


    /**
     * A parse failure is printed and leaves matchHouses null, so rows fall back to each house's
     * checked2 flag.
     */
    private void loadMatchData() {
        String jsonStr = prefs.getString(cacheKey + "matchData", null);
        if (StringUtils2.isNotEmpty(jsonStr)) {
            try {
                matchHouses = JSON.parseArray(jsonStr, AgencyHouse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Replaces the list without touching matchHouses, so cached data keeps applying only while the
     * sizes still match.
     */
    public void setAgencyHouses(List<AgencyHouse> agencyHouses) {
        this.agencyHouses = agencyHouses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return agencyHouses == null ? 0 : agencyHouses.size();
    }

    @Override
    public Object getItem(int position) {
        return agencyHouses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not follow a house when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.match_item_new, null);
        final TextView tv_mark = (TextView) view.findViewById(R.id.tv_item_mark);
        final ImageView my_Radio_btn = (ImageView) view.findViewById(R.id.my_house_list_arrow);
        final LinearLayout ll_arrow = (LinearLayout) view
                .findViewById(R.id.ll_arrow);
        TextView my_xiaoqu = (TextView) view.findViewById(R.id.my_house_list_xiaoqu);
        TextView tv_Rent = (TextView) view.findViewById(R.id.my_house_list_rent);
        TextView my_house_list_type = (TextView) view.findViewById(R.id.my_house_list_type);
        TextView my_house_list_area = (TextView) view.findViewById(R.id.my_house_list_area);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        final ImageView iv_phone = (ImageView) view.findViewById(R.id.iv_phone_house);
        final RadioGroup my_rg = (RadioGroup) view.findViewById(R.id.my_rg);// 是不是房源
        final MyRadioButton mrb_yes = (MyRadioButton) view.findViewById(R.id.mrb_yes);
        final MyRadioButton mrb_no = (MyRadioButton) view.findViewById(R.id.mrb_no);
        final RadioButton rb_no_one = (RadioButton) view
                .findViewById(R.id.rb_no_one);
        final RadioButton rb_no_two = (RadioButton) view
                .findViewById(R.id.rb_no_two);
        final RadioButton rb_no_three = (RadioButton) view
                .findViewById(R.id.rb_no_three);
        final EditText et_remark_yes = (EditText) view
                .findViewById(R.id.et_remark_yes);
        final RadioGroup rg_select_no = (RadioGroup) view
                .findViewById(R.id.rg_select_no);
        final EditText et_remark_no = (EditText) view
                .findViewById(R.id.et_remark_no);
        final LinearLayout match_list_select = (LinearLayout) view.findViewById(R.id.match_list_select);
        // On a fresh row the checked id is the layout's default, so the reason buttons get their
        // enabled state from it before the data overrides it below.
        int checkedRadioButtonId = my_rg.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.mrb_yes) {
            for (int i = 0; i < rg_select_no.getChildCount(); i++) {
                View childView = rg_select_no.getChildAt(i);
                childView.setEnabled(false);
            }
        } else {
            for (int i = 0; i < rg_select_no.getChildCount(); i++) {
                View childView = rg_select_no.getChildAt(i);
                childView.setEnabled(true);
            }
        }
        editor = prefs.edit();
        match_list_select.setTag(8);

        if (agencyHouses == null || agencyHouses.size() == 0)
            return null;

        final AgencyHouse house = agencyHouses.get(position);
        String agency_house_id = house.getAgency_house_id();
        my_xiaoqu.setText(StringUtils2.isNotEmpty(house.getSubdistrict_name()) == true ? house.getSubdistrict_name() : "");
        // For example, bedroom 2, livingroom 1 and bathroom 1 give "2室1厅1卫".
        my_house_list_type.setText(house.getBedroom() + "室" + house.getLivingroom() + "厅" + house.getBathroom() + "卫");
        if (StringUtils2.isNotEmpty(house.getRent_area())) {
            // The value is parsed as a float and truncated, so "89.6" shows as 89㎡; a non-numeric
            // string throws NumberFormatException.
            my_house_list_area.setText(Float.valueOf(Float.parseFloat(house.getRent_area())).intValue() + "㎡");
        }
        if (StringUtils2.isNotEmpty(house.getMonth_rent())) {
            tv_Rent.setText(Float.valueOf(Float.parseFloat(house.getMonth_rent())).intValue() + "元/月");
        }
        // String concatenation shows a null part as "null".
        tv_address.setText(house.getSubdistrict_address() + house.getRoom_detail());
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback hears about the tap before dialing, whether or not a number exists.
                listener.onItemSelected(position);
                if (StringUtils2.isNotEmpty(house.getMobile())) {
                    // ACTION_DIAL only fills in the dialer. FLAG_ACTIVITY_NEW_TASK allows starting
                    // it from a context that is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + house.getMobile()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context.getApplicationContext(), "暂无号码！", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The house's own MatchData wins, and the position-matched cache is only a fallback.
        MatchData matchData = house.getMatchData();

        if (matchData == null) {
            matchData = findMatchData(position);
        }
        // memo_tag "1" shows the yes memo, "4" shows the no memo
        if (matchData != null && "1".equals(matchData.getMemo_tag())) {
            boolean hasYesMemo = StringUtils2.isNotEmpty(matchData.getYesMemo());
            if (hasYesMemo) {
                tv_mark.setVisibility(View.VISIBLE);
                tv_mark.setText(matchData.getYesMemo());
            }
        }
        if (matchData != null && "4".equals(matchData.getMemo_tag())) {
            boolean hasNoMemo = StringUtils2.isNotEmpty(matchData.getNoMemo());
            if (hasNoMemo) {
                tv_mark.setVisibility(View.VISIBLE);
                tv_mark.setText(matchData.getNoMemo());
            }
        }

        // Tag "1" means yes, and any other non-empty tag means no: "2", "3" and "4" check the
        // first, second and third reason. Another value leaves no reason checked, and only "4"
        // opens the no-remark box.
        if (matchData != null
                && StringUtils2.isNotEmpty(matchData.getMemo_tag())) {
            String str = matchData.getMemo_tag();
            if (str.equals("1")) {
                house.setChecked2(true);
                my_Radio_btn.setBackgroundResource(R.drawable.house_selected_yes);
                // These checks happen before my_rg's listener is attached, so restoring saved
                // state does not report back to the callback.
                mrb_yes.setChecked(true);
                mrb_no.setChecked(false);
                String context2 = matchData.getYesMemo() != null ? matchData.getYesMemo() : "";
                et_remark_yes.setText(context2);
                for (int i = 0; i < rg_select_no.getChildCount(); i++) {
                    View childView = rg_select_no.getChildAt(i);
                    childView.setEnabled(false);
                }

            } else {
                house.setChecked2(false);
                mrb_no.setChecked(true);
                mrb_yes.setChecked(false);
                my_Radio_btn.setBackgroundResource(R.drawable.house_selected_no);
                et_remark_no.setText(matchData.getNoMemo() != null ? matchData.getNoMemo() : "");
                if (str.equals("2")) {
                    rb_no_one.setChecked(true);
                } else if (str.equals("3")) {
                    rb_no_two.setChecked(true);
                } else if (str.equals("4")) {
                    rb_no_three.setChecked(true);
                    et_remark_no.setEnabled(true);
                    et_remark_no.setVisibility(View.VISIBLE);
                    et_remark_yes.setEnabled(false);
                }

            }
        } else {
            // Without match data the house's checked2 flag decides; when it is false the row shows
            // "no".
            if (house.isChecked2()) {
                my_Radio_btn.setBackgroundResource(R.drawable.house_selected_yes);
                mrb_yes.setChecked(true);
                mrb_no.setChecked(false);
            } else {
                mrb_no.setChecked(true);
                mrb_yes.setChecked(false);
                my_Radio_btn.setBackgroundResource(R.drawable.house_selected_no);
            }
        }

        // Attached only after restoring state, so only real user changes reach onItemNamed.
        my_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {

                int checkedRadioButtonId = my_rg
                        .getCheckedRadioButtonId();
                switch (checkedRadioButtonId) {
                    // Yes disables and clears every reason, enables only the yes remark, and
                    // reports tag "1".
                    case R.id.mrb_yes:
                        if (!house.isChecked2()) {
                            house.setChecked2(true);
                        }
                        for (int i = 0; i < rg_select_no
                                .getChildCount(); i++) {
                            View childView = rg_select_no
                                    .getChildAt(i);
                            childView.setEnabled(false);
                        }
                        et_remark_no.setEnabled(false);
                        et_remark_yes.setEnabled(true);
                        rb_no_one.setChecked(false);
                        rb_no_two.setChecked(false);
                        rb_no_three.setChecked(false);
                        my_Radio_btn.setBackgroundResource(R.drawable.house_selected_yes);

                        listener.onItemNamed(position, "1");
                        break;
                    case R.id.mrb_no:
                        if (house.isChecked2()) {
                            house.setChecked2(false);
                        }
                        for (int i = 0; i < rg_select_no
                                .getChildCount(); i++) {
                            View childView = rg_select_no
                                    .getChildAt(i);
                            childView.setEnabled(true);
                        }
                        // If the first reason was not already checked, checking it also fires
                        // rg_select_no's listener, which reports "2" before this case reports "2"
                        // again.
                        rb_no_one.setChecked(true);
                        et_remark_no.setEnabled(true);
                        et_remark_yes.setEnabled(false);
                        my_Radio_btn.setBackgroundResource(R.drawable.house_selected_no);
                        listener.onItemNamed(position, "2");
                        break;

                    default:
                        break;
                }

            }
        });
        rg_select_no.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id, not the checkedId argument. Reasons map to
                // tags "2", "3" and "4", and only the third shows the remark box.
                switch (rg_select_no.getCheckedRadioButtonId()) {
                    case R.id.rb_no_one:
                        et_remark_no.setVisibility(View.GONE);
                        listener.onItemNamed(position, "2");
                        break;
                    case R.id.rb_no_two:
                        et_remark_no.setVisibility(View.GONE);
                        listener.onItemNamed(position, "3");

                        break;
                    case R.id.rb_no_three:
                        et_remark_no.setVisibility(View.VISIBLE);
                        listener.onItemNamed(position, "4");
                        break;

                    default:
                        break;
                }

            }

        });

        // Show the options panel only for positions recorded as expanded
        if (expandedPositions.contains(position)) {
            match_list_select.setVisibility(View.VISIBLE);
            expandedLayout = match_list_select;
        } else {
            match_list_select.setVisibility(View.GONE);
        }
        // isFirst belongs to this listener, so it resets whenever getView builds a new row.
        ll_arrow.setOnClickListener(new View.OnClickListener() {
            private boolean isFirst = false; // Whether the negative margin has been applied once

            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) match_list_select.getLayoutParams();
                if (!isFirst) {
                    // Set the margin to the negative height of the layout on the first click.
                    params.bottomMargin = -params.height;
                    match_list_select.requestLayout();
                    isFirst = true;
                }

                // A hidden panel is being expanded, so this position becomes the only one recorded
                // as expanded.
                if (match_list_select.getVisibility() == View.GONE) {
                    // The layout is not visible, so set the negative margin before expanding
                    params.bottomMargin = -params.height;
                    expandedPositions.clear();
                    expandedPositions.add(position);
                    match_list_select.requestLayout();
                } else {
                    // Reset the margin to 0 before collapsing
                    params.bottomMargin = 0;
                    // On collapse the position is dropped, and the remark for the house's
                    // MatchData tag is copied into tv_mark. For a tag other than "1" or "4",
                    // remarkStr stays null while tv_mark is still made visible.
                    expandedPositions.remove(position);
                    match_list_select.requestLayout();
                    MatchData matchData = house.getMatchData();

                    if (matchData != null && StringUtils2.isNotEmpty(matchData.getMemo_tag())) {
                        String remarkStr = null;
                        if (matchData.getMemo_tag().equals("1")) {
                            remarkStr = et_remark_yes.getText().toString();
                        } else if (matchData.getMemo_tag().equals("4")) {
                            remarkStr = et_remark_no.getText().toString();
                        }
                        tv_mark.setVisibility(View.VISIBLE);
                        tv_mark.setText(remarkStr);
                    }
                }

                // Hide the previously expanded layout if there is one and it's not the clicked one
                if (expandedLayout != null && expandedLayout.getVisibility() == View.VISIBLE && expandedLayout != match_list_select) {
                    expandedLayout.setVisibility(View.GONE);
                }

                expandedLayout = match_list_select; // Set the clicked layout as the expanded layout.

                // Animate the options panel
                CollapseAnimation animation = new CollapseAnimation(match_list_select, 500);
                match_list_select.startAnimation(animation);
            }

        });

        // Each new row gets its own watchers, labelled "YES" and "NO" so the callback can tell the
        // two boxes apart.
        et_remark_yes.addTextChangedListener(new HouseRemarkWatcher(
                position, "YES"));
        et_remark_no.addTextChangedListener(new HouseRemarkWatcher(
                position, "NO"));

        return view;
    }

    /**
     * Reports remark edits for one row through onItemDetailed, passing the row position and its
     * label.
     */
    private class HouseRemarkWatcher implements TextWatcher {

        private int position;
        private String text;

        public HouseRemarkWatcher(int position, String text) {
            this.text = text;
            this.position = position;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String remarkStr = s.toString();
            // Empty text is not reported, so clearing a remark never reaches the callback.
            if (null != remarkStr && remarkStr.length() > 0) {

                listener.onItemDetailed(position, remarkStr, text);
            }

        }

    }
}
