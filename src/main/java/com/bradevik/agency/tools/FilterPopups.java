/*
 * Builds the drop-down filter panels for a house-list screen's tab bar, and a small popup "add"
 * menu anchored to a view. Each toggle method reads the String tag of one tab: "white" means
 * closed and "gray" means open. On white, it whitens every tab, empties the shared container
 * through hidePanel, inflates its own layout into that container, turns its tab gray and sets its
 * static open flag. On gray, it closes through resetPanel. Panels are grouped by an int passed to
 * hidePanel and resetPanel, and each group clears its own three static flags. Choices reach the
 * caller through callbacks, fired on a list row click or on a submit button.
 */
package com.bradevik.agency.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradevik.agency.R;
import com.bradevik.agency.adapter.LevelThreeAreaAdapter;
import com.bradevik.agency.adapter.LevelTwoAreaAdapter;
import com.bradevik.agency.adapter.TypeAdapter;
import com.bradevik.agency.activity.house.PublishSharedHouseActivity;
import com.bradevik.agency.activity.house.UnionHouseActivity;
import com.bradevik.agency.callback.StringCallback;
import com.bradevik.agency.callback.StringTripleCallback;
import com.bradevik.agency.callback.TextCallback;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.config.bean.Filter;
import com.bradevik.agency.config.bean.TypeBean;
import com.bradevik.agency.view.CheckBoxGroupView;
import com.bradevik.agency.view.AlertDialogs.OnAlertClickListener;
import com.bradevik.agency.view.greendao.District;
import com.bradevik.agency.view.greendao.DistrictDao;
import com.bradevik.agency.view.seekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤面板
 *
 */
public class FilterPopups {
    /**
     * Static open flags shared by every caller, in three groups that hidePanel and resetPanel
     * clear together. Group 0 holds main, price and more; group 1 holds area, rent and unionMore;
     * group 2 holds type, budget and chooseMore. Because they are static, they survive between
     * calls and between screens that use this class.
     */
    public static boolean mainPanelOpen = false;
    public static boolean pricePanelOpen = false;
    public static boolean morePanelOpen = false;
    public static boolean areaPanelOpen = false;
    public static boolean rentPanelOpen = false;
    public static boolean unionMorePanelOpen = false;
    public static boolean typePanelOpen = false;
    public static boolean budgetPanelOpen = false;
    public static boolean chooseMorePanelOpen = false;

    public static String unlimitedLabel = "level 2 no limit";
    /**
     * Written by the area panel's list click handlers. The level-two id is read later, when a
     * level-three row is clicked, so it always holds the parent chosen most recently.
     */
    private static String selectedLevelTwoId = "";
    private static String selectedLevelThreeId = "";

    /**
     * Application context saved by showAddMenu so that the static alert listener below can open
     * the preferences file without holding an Activity.
     */
    private static Context appContext;
    /**
     * 恢复panel原始样式
     *
     * @param index 对应tab下标
     */
    public static void resetPanel(Context context, int index, LinearLayout panel, List<LinearLayout> tabs, int i) {
        // Swaps in the closing animation and drops the panel's content. It then whitens only the
        // tab at index and clears the flag group given by i, using the same grouping as hidePanel.
        // An i other than 0, 1 or 2 leaves every flag unchanged. Note that index picks the tab
        // column, while i picks the group of panels the screen uses.
        panel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_up_out_from_top));
        panel.removeAllViews();
        tabs.get(index).setBackgroundColor(context.getResources().getColor(R.color.white));
        tabs.get(index).setTag("white");
        if (i == 0) {
            mainPanelOpen = false;
            pricePanelOpen = false;
            morePanelOpen = false;
        } else if (i == 1) {
            areaPanelOpen = false;
            rentPanelOpen = false;
            unionMorePanelOpen = false;
        } else if (i == 2) {
            typePanelOpen = false;
            chooseMorePanelOpen = false;
            budgetPanelOpen = false;
        }
    }

    /**
     * 清除暂存房源的数据
     */
    private static OnAlertClickListener[] onAlertClickListener = {new OnAlertClickListener() {
        // Second-button handler of the alert. It reads appContext, so showAddMenu must have run at
        // least once before this fires; until then appContext is null and the call throws
        // NullPointerException.
        @Override
        public void onClick2() {
            // 重置临时保存变量has_temp并清空数据
            SharedPreferences mSP = appContext.getSharedPreferences("BALETOO_HOUSE_DATA", Context.MODE_PRIVATE);
            mSP.edit().putBoolean("has_temp", false).commit();
            // clear() removes every key in this preferences file, including the has_temp value
            // written just before. After both commits, the file is empty and has_temp reads as its
            // default false.
            mSP.edit().clear().commit();
        }
    }};


    /**
     * Shows a two-entry dropdown below anchor and dims the host window while it is open. context
     * must be an Activity, because setWindowAlpha casts it.
     */
    public static void showAddMenu(final Context context, View anchor) {
        // Saved here so that the static onAlertClickListener can reach the same preferences file
        // later.
        appContext = context.getApplicationContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_add, null);
        TextView myhouse_publish = (TextView) contentView.findViewById(R.id.myhouse_publish);
        TextView myhouse_lianmeng = (TextView) contentView.findViewById(R.id.myhouse_lianmeng);
        myhouse_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PopupWindow comes back from the view's tag, which is set a few lines below
                // before the window is shown.
                PopupWindow window = (PopupWindow) v.getTag();
                window.setAnimationStyle(R.anim.push_bottom_out);
                window.dismiss();
                // 暂存房源
                SharedPreferences mSP = context.getSharedPreferences("BALETOO_HOUSE_DATA", Context.MODE_PRIVATE);
                // has_temp marks a saved draft in BALETOO_HOUSE_DATA. The publish screen opens
                // only when no draft is flagged; with a draft, this click just closes the popup.
                boolean has_temp = mSP.getBoolean("has_temp", false);
                if (!has_temp) {
                    // 跳转到具体发布房源类型--共享房
                    Intent intent = new Intent(context, PublishSharedHouseActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // Union entry: it closes the popup and opens the union house screen with no condition.
        myhouse_lianmeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow window = (PopupWindow) v.getTag();
                window.dismiss();
                // 联盟房源界面
                Intent intent = new Intent(context, UnionHouseActivity.class);
                context.startActivity(intent);

            }
        });

        // 120dp is converted to pixels for the width, and the height wraps the inflated content.
        final PopupWindow window = new PopupWindow(contentView, StringUtils2.dip2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is given so that focus and outside touches can dismiss the window.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.anim.push_bottom_in);
        // Both entries carry the window in their tag, because their click listeners are created
        // before the window exists and have no other reference to it.
        myhouse_publish.setTag(window);
        myhouse_lianmeng.setTag(window);
        // Dims the whole host window to 70% alpha while the popup is up; the dismiss listener
        // below restores it to 1.
        setWindowAlpha(context, 0.7f);
        window.showAsDropDown(anchor, StringUtils2.dip2px(context, 10), 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(context, 1f);

            }
        });

    }

    /**
     * 隐藏panel并重置对应分组的打开状态
     *
     * @param t 面板分组
     */

    private static void hidePanel(Context context, LinearLayout menu, int t) {
        // Same as resetPanel but without touching any tab's colour. The toggle methods call it
        // right after resetTabs, which has already whitened every tab.
        menu.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_up_out_from_top));
        menu.removeAllViews();
        if (t == 0) {
            mainPanelOpen = false;
            pricePanelOpen = false;
            morePanelOpen = false;
        } else if (t == 1) {
            areaPanelOpen = false;
            rentPanelOpen = false;
            unionMorePanelOpen = false;
        } else if (t == 2) {
            typePanelOpen = false;
            chooseMorePanelOpen = false;
            budgetPanelOpen = false;
        }
    }


    /**
     * 启动租金面板
     */
    public static void toggleRentFilter(final Context context, final LinearLayout panel, final
    List<LinearLayout> tabs, final StringCallback callback, final Filter filter) {
        // 租金面板没有打开的情况
        if (((String) tabs.get(1).getTag()).equals("white")) {
            // Tab 1 is white here, so the rent panel is closed. Any other open panel is removed
            // first: resetTabs whitens all tabs, and hidePanel empties the container and clears
            // the group 0 flags.
            resetTabs(tabs, context);
            hidePanel(context, panel, 0);
            if (!pricePanelOpen) {
                View menu = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_rent, null);
                final TextView rentTextView = (TextView) menu.findViewById(R.id.rent_choose_result);
                // -1 is MATCH_PARENT for both width and height, so the panel fills the container.
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                LinearLayout rangeLayout = (LinearLayout) menu.findViewById(R.id.myhouse_filter_range);
                // Returning true consumes touches on the panel's root, so taps on empty space do
                // not fall through to views underneath. Child views with their own listeners still
                // get their clicks first.
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // The slider runs 0..120 in steps that initRangeSeekBar's listener maps onto
                // prices. initRangeSeekBar sets the defaults, and applyRangeFilter then overrides
                // them from filter.
                final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<>(context);
                rangeSeekBar.setRangeValues(0, 120);
                rangeLayout.addView(rangeSeekBar);
                initRangeSeekBar(rangeSeekBar, rentTextView);
                applyRangeFilter(filter, rangeSeekBar, rentTextView);
                Button submitButton = (Button) menu.findViewById(R.id.myhouse_filter_sure);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bar's min and max values are passed on without the price mapping
                        // used for the label text.
                        callback.onStringPair(rangeSeekBar.getMinValue(), rangeSeekBar.getMaxValue());
                        resetPanel(context, 1, panel, tabs, 0);
                        pricePanelOpen = false;
                    }
                });
                // Tapping the translucent cover closes the panel without firing the callback.
                menu.findViewById(R.id.house_rent_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPanel(context, 1, panel, tabs, 0);
                        mainPanelOpen = false;
                    }
                });
                //显示面板
                panel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                // The gray tag set next is what makes the following call of this method close the
                // panel instead of building it again.
                panel.addView(menu);
                tabs.get(1).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(1).setTag("gray");
                pricePanelOpen = true;
            } else {
                resetPanel(context, 1, panel, tabs, 0);
                pricePanelOpen = false;
            }
        } else if (((String) tabs.get(1).getTag()).equals("gray")) {
            // 租金面板直接隐藏掉
            resetPanel(context, 1, panel, tabs, 0);
            pricePanelOpen = false;
        }
    }

    /**
     * Area panel on tab 0, group 1. It shows level-two districts on the left and the level-three
     * children of the chosen one. The callback gets (level, district id, parent id); all null means
     * no area limit.
     */
    public static void toggleAreaFilter(final Context context, final LinearLayout panel, final List<LinearLayout> tabs, final StringTripleCallback callback, final Filter filter) {
        // Uses tab 0 and flag group 1. Unlike most panels here, the chosen rows report straight
        // through the callback and do not close the panel.
        if (((String) tabs.get(0).getTag()).equals("white")) {
            resetTabs(tabs, context);
            hidePanel(context, panel, 1);
            if (!areaPanelOpen) {
                LinearLayout menu = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pop_union_area_filter, null);
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                final ListView levelTwoAreaList = (ListView) menu.findViewById(R.id.union_area_level_two_list);
                final ListView levelThreeAreaList = (ListView) menu.findViewById(R.id.union_area_level_three_list);
                // Level-two districts come from the greenDAO DistrictDao in the application's DAO
                // session. A placeholder row with no district id is then put at index 0 to stand
                // for "no limit".
                final List<District> levelTwoList = getDistrictDao(context).queryBuilder().where(DistrictDao.Properties.Level.eq("2")).build().list();
                District district = new District();
                district.setLevel("2");
                district.setDistrictName("不限");
                if (levelTwoList != null) {
                    levelTwoList.add(0, district);
                    final LevelTwoAreaAdapter levelTwoAdapter = new LevelTwoAreaAdapter(context, levelTwoList);
                    levelTwoAreaList.setAdapter(levelTwoAdapter);
                    if (filter != null) {
                        // filter.getLevel() must not be null here. For level "2", the loop starts
                        // at 1 so that the id-less placeholder is never compared, and it ticks the
                        // row whose id matches the filter's district id.
                        if (filter.getLevel().equals("2")) {
                            for (int i = 1; i < levelTwoList.size(); i++) {
                                String districtId = filter.getDistrict_id();
                                District levelTwoEntity = levelTwoList.get(i);
                                if (levelTwoEntity == null) return;
                                String levelTwoAreaId = levelTwoEntity.getDistrictId();
                                if (districtId.equals(levelTwoAreaId)) {
                                    levelTwoList.get(i).setChecked(true);
                                    levelTwoAdapter.notifyDataSetChanged();
                                }
                            }

                        } else if (filter.getLevel().equals("3")) {
                            // For level "3", the filter's fid is the parent district's id. That
                            // parent is ticked on the left list, and the placeholder's missing id
                            // simply never equals fid.
                            String fid = filter.getFid();
                            for (int i = 0; i < levelTwoList.size(); i++) {
                                if (fid.equals(levelTwoList.get(i).getDistrictId())) {
                                    levelTwoList.get(i).setChecked(true);
                                    levelTwoAdapter.notifyDataSetChanged();
                                }

                            }

                            // The right-hand list is filled at once with the parent's children,
                            // plus a level-"3" placeholder at index 0.
                            final List<District> levelThreeList = getDistrictDao(context).queryBuilder().where(DistrictDao.Properties.Fid.eq(fid)).build().list();
                            final District unlimitedDistrict = new District();
                            unlimitedDistrict.setLevel("3");
                            unlimitedDistrict.setDistrictName("不限");
                            levelThreeList.add(0, unlimitedDistrict);

                            final LevelThreeAreaAdapter levelThreeAdapter = new LevelThreeAreaAdapter(levelThreeList, context);
                            levelThreeAreaList.setAdapter(levelThreeAdapter);
                            levelThreeAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Row 0 means the whole parent district, so it reports level
                                    // "2" with fid as the district and no parent. For example,
                                    // with fid "12", tapping row 0 sends ("2", "12", null), and
                                    // tapping a child with id "1203" sends ("3", "1203", "12").
                                    if (position == 0) {
                                        callback.onStringTriple("2", filter.getFid(), null);
                                    } else {
                                        callback.onStringTriple("3", levelThreeList.get(position).getDistrictId(), filter.getFid());
                                    }

                                }
                            });
                            // Ticks the child whose id equals the filter's district id and unticks
                            // the rest. The loop starts at 1 to skip the placeholder.
                            for (int i = 1; i < levelThreeList.size(); i++) {
                                //判断districtId对应是levelThree中的第几个元素

                                District levelThreeEntity = levelThreeList.get(i);
                                if (levelThreeEntity == null) return;
                                String id = levelThreeEntity.getDistrictId();
                                if (!StringUtils2.isNotEmpty(id)) return;
                                if (id.equals(filter.getDistrict_id())) {
                                    levelThreeList.get(i).setChecked(true);
                                    levelThreeAdapter.notifyDataSetChanged();
                                } else {
                                    levelThreeList.get(i).setChecked(false);
                                    levelThreeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // With no filter, every real district is unticked; the placeholder keeps
                        // whatever checked state it was built with.
                        for (int i = 1; i < levelTwoList.size(); i++) {
                            levelTwoList.get(i).setChecked(false);
                            levelTwoAdapter.notifyDataSetChanged();
                        }
                    }
                    levelTwoAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Single selection: every row is unticked, then only the tapped one is
                            // ticked before the adapter redraws.
                            for (int i = 0; i < levelTwoList.size(); i++) {
                                levelTwoList.get(i).setChecked(false);
                            }
                            levelTwoList.get(position).setChecked(true);
                            levelTwoAdapter.notifyDataSetChanged();
                            // The placeholder reports three nulls, meaning no area limit. The
                            // right-hand list keeps whatever adapter it already had.
                            if (position == 0) {
                                callback.onStringTriple(null, null, null);
                            } else {
                                // Stored in the static field rather than in a local, so the
                                // level-three listener reads the parent id at the moment a child
                                // is clicked.
                                selectedLevelTwoId = levelTwoList.get(position).getDistrictId();
                                List<District> levelThreeList = getDistrictDao(context).queryBuilder().where(DistrictDao.Properties.Fid.eq(levelTwoList.get(position).getDistrictId())).build().list();
                                final List<District> levelThreeList1 = levelThreeList;
                                final District unlimited = new District();
                                unlimited.setLevel("3");
                                unlimited.setDistrictName("不限");
                                // When the query returns null, nothing below runs and the
                                // right-hand list keeps its previous adapter and listener.
                                if (levelThreeList != null) {
                                    // The placeholder goes first, and then every row is unticked,
                                    // so no child looks selected right after the parent changes.
                                    levelThreeList.add(0, unlimited);
                                    for (int i = 0; i < levelThreeList.size(); i++) {
                                        levelThreeList1.get(i).setChecked(false);
                                    }
                                    // A fresh adapter and listener replace the ones installed from
                                    // the filter's level "3" branch. Later child clicks therefore
                                    // report against selectedLevelTwoId instead of
                                    // filter.getFid().
                                    final LevelThreeAreaAdapter levelThreeAdapter = new LevelThreeAreaAdapter(levelThreeList1, context);
                                    levelThreeAreaList.setAdapter(levelThreeAdapter);
                                    levelThreeAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Row 0 asks for the whole chosen parent (level "2",
                                            // parent id, null); any other row sends level "3" with
                                            // the child id and the parent id.
                                            if (position == 0) {
                                                callback.onStringTriple("2", selectedLevelTwoId, null);
                                            } else {
                                                selectedLevelThreeId = levelThreeList1.get(position).getDistrictId();
                                                callback.onStringTriple("3", selectedLevelThreeId, selectedLevelTwoId);
                                            }

                                        }
                                    });

                                }
                            }
                        }
                    });
                }

                // Neither list's click handler closes this panel. It stays until this method runs
                // again with tab 0 gray, or until another toggle method empties the container.
                panel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                panel.addView(menu);
                tabs.get(0).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(0).setTag("gray");
                areaPanelOpen = true;
            } else {
                // 收起面板
                resetPanel(context, 0, panel, tabs, 1);
                areaPanelOpen = false;
            }
        } else if (((String) tabs.get(0).getTag()).equals("gray")) {
            // 区域面板直接隐藏掉
            resetPanel(context, 0, panel, tabs, 1);
            areaPanelOpen = false;
        }
    }

    /**
     * 启动预算面板
     */
    public static void toggleBudgetFilter(final Context context, final LinearLayout panel, final List<LinearLayout> tabs, final Filter filter, final TextCallback callback) {
        // Budget panel, on tab 1 with flag group 2. It uses the same rent layout and the same
        // price slider as the rent panel, but reports through TextCallback.
        if (((String) tabs.get(1).getTag()).equals("white")) {
            resetTabs(tabs, context);
            hidePanel(context, panel, 2);
            if (!budgetPanelOpen) {
                View menu = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_rent, null);
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                final TextView rentTextView = (TextView) menu.findViewById(R.id.rent_choose_result);
                LinearLayout rangeLayout = (LinearLayout) menu.findViewById(R.id.myhouse_filter_range);
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                menu.findViewById(R.id.house_rent_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cover closes the panel and clears group 2 without calling back.
                        resetPanel(context, 1, panel, tabs, 2);
                        budgetPanelOpen = false;
                    }
                });
                final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<>(context);
                // Order matters here. initRangeSeekBar writes the full 0..120 selection and the
                // default label, and applyRangeFilter then overwrites both from filter; swapping
                // them would lose the filter's values.
                initRangeSeekBar(rangeSeekBar, rentTextView);
                applyRangeFilter(filter, rangeSeekBar, rentTextView);
                rangeLayout.addView(rangeSeekBar);
                Button submitButton = (Button) menu.findViewById(R.id.myhouse_filter_sure);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the rent panel, the bar's raw min and max go to the callback
                        // without price conversion.
                        callback.onTextSubmitted(rangeSeekBar.getMinValue(), rangeSeekBar.getMaxValue());
                        resetPanel(context, 1, panel, tabs, 2);
                        budgetPanelOpen = false;
                    }
                });

                panel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                panel.addView(menu);
                tabs.get(1).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(1).setTag("gray");
                budgetPanelOpen = true;
            } else {
                resetPanel(context, 1, panel, tabs, 2);
                budgetPanelOpen = false;
            }
        } else if (((String) tabs.get(1).getTag()).equals("gray")) {
            // 预算面板直接隐藏掉
            resetPanel(context, 1, panel, tabs, 2);
            budgetPanelOpen = false;
        }
    }

    /**
     * 对seekbar进行赋值
     */
    private static void applyRangeFilter(Filter filter, RangeSeekBar<Integer> rangeSeekBar, TextView rentTextView) {
        // Inverse of the slider's price mapping. A price up to 10000 becomes price / 100, and a
        // higher price becomes (price - 10000) / 500 + 100. With a null filter, nothing changes,
        // and the bar and label keep what initRangeSeekBar set.
        String start_price = null;
        String end_price = "";
        if (filter != null) {
            // The price getters must not return null. A non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            if (filter.getStart_price().length() > 0) {
                start_price = filter.getStart_price();

                // Integer division truncates. For example, 15000 gives 5000 / 500 + 100 = 110,
                // which maps back to 15000 exactly; 250 gives 2, which maps back to 200.
                int i = Integer.parseInt(start_price);
                if (i <= 10000) {
                    rangeSeekBar.setSelectedMinValue(i / 100);
                } else {
                    rangeSeekBar.setSelectedMinValue((i - 10000) / 500 + 100);
                }
            }
            if (filter.getEnd_price().length() > 0) {
                end_price = filter.getEnd_price();
                int i = Integer.parseInt(end_price);
                if (i <= 10000) {
                    rangeSeekBar.setSelectedMaxValue(i / 100);
                } else {
                    rangeSeekBar.setSelectedMaxValue((i - 10000) / 500 + 100);
                }
            }
            // An empty start price stays null and is shown as "0".
            if (start_price == null || start_price.equals("")) {
                start_price = "0";
            }

            // An empty end price, or the top price 20000, shows the unlimited label. Otherwise the
            // label shows the filter's strings as stored, so "250" appears even though the bar
            // snapped to 200.
            if (end_price.equals("20000") || end_price.equals("")) {
                rentTextView.setText(start_price + " - " + "不限");
            } else {
                rentTextView.setText(start_price + " - " + end_price);
            }
        }
    }

    /**
     * Sets the slider to 0..120 with everything selected and the label at "0 - " plus the
     * unlimited label. With notify-while-dragging on, the label is rewritten live as the thumbs
     * move.
     */
    private static void initRangeSeekBar(RangeSeekBar<Integer> rangeSeekBar, final TextView rentTextView) {
        rangeSeekBar.setRangeValues(0, 120);
        rangeSeekBar.setSelectedMaxValue(120);

        rangeSeekBar.setSelectedMinValue(0);
        rentTextView.setText(0 + " - " + "不限");
        // 允许在拖动时通知
        rangeSeekBar.setNotifyWhileDragging(true);
        // 设置监听当前价格
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue,
                          Integer maxValue, float pressedThumbIndex) {
                String result = "";
                String maxPrice = null;
                String minPrice = null;

                // The scale has two steps. Positions 0..100 are worth 100 each, so 100 means
                // 10000. Positions 101..120 add 500 each above 10000, so 101 means 10500 and 120
                // means 20000.
                if (minValue <= 100) {
                    minPrice = String.valueOf(minValue * 100);
                } else if ((minValue > 100) && (minValue <= 120)) {
                    minPrice = String.valueOf((minValue - 100) * 500 + 10000);
                }
                if (maxValue <= 100) {
                    maxPrice = String.valueOf(maxValue * 100);
                } else if ((maxValue > 100) && (maxValue <= 120)) {
                    maxPrice = String.valueOf((maxValue - 100) * 500 + 10000);
                }

                // 20000 is the top of the scale (position 120), so it is shown as the unlimited
                // label instead of a number.
                if (maxPrice.equals("20000")) {
                    maxPrice = "不限";
                }
                result = minPrice + " - " + maxPrice;
                rentTextView.setText(result);

            }

        });
    }

    /**
     * 恢复所有的tab样式
     */
    private static void resetTabs(List<LinearLayout> tabs, Context context) {
        // Every toggle method casts a tab's tag to String and compares it. Each tab therefore
        // needs a "white" or "gray" tag before the first toggle; a null tag throws
        // NullPointerException on equals.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setBackgroundColor(context.getResources().getColor(R.color.white));
            tabs.get(i).setTag("white");
        }
    }


    /**
     * The application object must be a BaseApplication, because the DistrictDao comes from its DAO
     * session.
     */
    private static DistrictDao getDistrictDao(Context context) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        return application.getDaoSession().getDistrictDao();
    }

    /**
     * Casts context to Activity and lowers the whole window's alpha; 1f restores it.
     * FLAG_DIM_BEHIND is added on every call, including the restoring one.
     */
    private static void setWindowAlpha(Context context, float v) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = v;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 启动面板
     */
    public static void toggleTypeFilter(final Context context, final LinearLayout panel, final
    List<LinearLayout> tabs, final StringCallback callback, final Filter filter) {
        // Room-type panel, on tab 0 with flag group 0. A row tap reports its index and closes the
        // panel at once.
        if (((String) tabs.get(0).getTag()).equals("white")) {
            resetTabs(tabs, context);
            hidePanel(context, panel, 0);
            if (!mainPanelOpen) {
                View menu = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_type, null);
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                ListView menuListView = (ListView) menu.findViewById(R.id.filter_myhouse_type_listview);
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // One unchecked TypeBean per entry of AppConfig.roomCountOptions, in the same
                // order, so list positions equal option indexes.
                final List<TypeBean> typeList = new ArrayList<>();
                for (int i = 0; i < AppConfig.roomCountOptions.length; i++) {
                    TypeBean typeEntity = new TypeBean();
                    typeEntity.setName(AppConfig.roomCountOptions[i]);
                    typeEntity.setChecked(false);
                    typeList.add(typeEntity);
                }
                final TypeAdapter typeAdapter = new TypeAdapter(context, typeList);
                menuListView.setAdapter(typeAdapter);

                menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position is what is reported, and it is the same index that
                        // house_type is later read back as.
                        callback.onIndexSelected(position);
                        resetPanel(context, 0, panel, tabs, 0);
                        mainPanelOpen = false;
                    }
                });

                if (filter != null) {
                    if (filter.getHouse_type().length() > 0) {
                        // house_type is used as a list index. "2" ticks the third option, while a
                        // number at or beyond the option count throws IndexOutOfBoundsException.
                        typeList.get(Integer.valueOf(Integer.parseInt(filter.getHouse_type()))).setChecked(true);
                        typeAdapter.notifyDataSetChanged();
                    }
                }
                //如果单击半透明部分退出面板
                menu.findViewById(R.id.house_type_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPanel(context, 0, panel, tabs, 0);
                        mainPanelOpen = false;
                    }
                });
                panel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                panel.addView(menu);
                tabs.get(0).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(0).setTag("gray");
                mainPanelOpen = true;
            } else {
                resetPanel(context, 0, panel, tabs, 0);
                mainPanelOpen = false;
            }
        } else if (((String) tabs.get(0).getTag()).equals("gray")) { // 如果当前面板展开状态，直接隐藏
            resetPanel(context, 0, panel, tabs, 0);
            mainPanelOpen = false;
        }
    }

    /**
     * 租金范围面板
     */
    public static void toggleRentRangeFilter(final Context context, final LinearLayout panel, final List<LinearLayout> tabs, final StringTripleCallback callback, final Filter filter) {
        // Rent range panel, on tab 1 with flag group 1. It uses the same slider and layout as the
        // rent and budget panels, reporting through StringTripleCallback.onStringPair.
        if (((String) tabs.get(1).getTag()).equals("white")) {
            resetTabs(tabs, context);
            hidePanel(context, panel, 1);
            if (!rentPanelOpen) {
                View menu = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_rent, null);
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                final TextView rentTextView = (TextView) menu.findViewById(R.id.rent_choose_result);
                LinearLayout rangeLayout = (LinearLayout) menu.findViewById(R.id.myhouse_filter_range);
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                menu.findViewById(R.id.house_rent_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cover closes the panel and clears group 1 without reporting.
                        resetPanel(context, 1, panel, tabs, 1);
                        rentPanelOpen = false;
                    }
                });
                final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<>(context);
                rangeSeekBar.setRangeValues(0, 120);
                rangeLayout.addView(rangeSeekBar);
                initRangeSeekBar(rangeSeekBar, rentTextView);
                rentTextView.setText("0" + " - " + "不限");
                applyRangeFilter(filter, rangeSeekBar, rentTextView);
                Button submitButton = (Button) menu.findViewById(R.id.myhouse_filter_sure);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raw bar values go out, and the panel then closes.
                        callback.onStringPair(rangeSeekBar.getMinValue(), rangeSeekBar.getMaxValue());
                        resetPanel(context, 1, panel, tabs, 1);
                        rentPanelOpen = false;
                    }
                });

                panel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                panel.addView(menu);
                tabs.get(1).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(1).setTag("gray");
                rentPanelOpen = true;
            } else {
                resetPanel(context, 1, panel, tabs, 1);
                rentPanelOpen = false;
            }
        } else if (((String) tabs.get(1).getTag()).equals("gray")) {
            // 租金面板直接隐藏掉
            resetPanel(context, 1, panel, tabs, 1);
            rentPanelOpen = false;
        }
    }

    /**
     * 户型面板
     */
    public static void toggleHouseTypeFilter(final Context context, final LinearLayout panel, final
    List<LinearLayout> tabs, final Filter filter, final TextCallback callback) {
        // House-type panel, on tab 0 with flag group 2. It is built like toggleTypeFilter but
        // reports through TextCallback.onPositionSelected.
        if (((String) tabs.get(0).getTag()).equals("white")) {
            resetTabs(tabs, context);
            hidePanel(context, panel, 2);
            if (!typePanelOpen) {
                View menu = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_type, null);
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                ListView menuListView = (ListView) menu.findViewById(R.id.filter_myhouse_type_listview);
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                menu.findViewById(R.id.house_type_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPanel(context, 0, panel, tabs, 2);
                        typePanelOpen = false;
                    }
                });
                final List<TypeBean> typeList = new ArrayList<>();
                for (int i = 0; i < AppConfig.roomCountOptions.length; i++) {
                    TypeBean typeEntity = new TypeBean();
                    typeEntity.setName(AppConfig.roomCountOptions[i]);
                    typeEntity.setChecked(false);
                    typeList.add(typeEntity);
                }
                final TypeAdapter typeAdapter = new TypeAdapter(context, typeList);
                menuListView.setAdapter(typeAdapter);
                menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reports the option index and closes the panel.
                        callback.onPositionSelected(position);
                        resetPanel(context, 0, panel, tabs, 2);
                        typePanelOpen = false;
                    }
                });

                if (filter != null) {
                    if (filter.getHouse_type().length() > 0) {
                        // As in toggleTypeFilter, house_type must be a valid index into
                        // roomCountOptions.
                        typeList.get(Integer.valueOf(Integer.parseInt(filter.getHouse_type()))).setChecked(true);
                        typeAdapter.notifyDataSetChanged();
                    }
                }
                panel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                panel.addView(menu);
                tabs.get(0).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(0).setTag("gray");
                typePanelOpen = true;
            } else {
                resetPanel(context, 0, panel, tabs, 2);
                typePanelOpen = false;
            }
        } else if (((String) tabs.get(0).getTag()).equals("gray")) {
            // 户型面板直接隐藏掉
            resetPanel(context, 0, panel, tabs, 2);
            typePanelOpen = false;
        }
    }

    /**
     * Extra-criteria panel, on tab 2 with flag group 0. It has three single-choice groups for rent
     * way, audit status and verification, sent together when the sure button is pressed.
     */
    public static void toggleMoreFilter(final Context context, final LinearLayout panel, final List<LinearLayout> tabs, final StringCallback callback,
                                        final Filter filter) {
        if (((String) tabs.get(2).getTag()).equals("white")) {
            resetTabs(tabs, context);
            hidePanel(context, panel, 0);
            if (!morePanelOpen) {
                View menu = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_more, null);
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                menu.findViewById(R.id.house_more_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPanel(context, 2, panel, tabs, 0);
                        mainPanelOpen = false;
                    }
                });


                LinearLayout layout = (LinearLayout) menu.findViewById(R.id.filter_more_rentway_l);
                LinearLayout l = (LinearLayout) menu.findViewById(R.id.filter_more_ofdate_l);
                LinearLayout layoutIsVerified = (LinearLayout) menu.findViewById(R.id.filter_more_is_house_verified_l);
                // Each group starts with item 0 checked through checkItem(0, "houselist") before
                // any filter value is applied.
                final CheckBoxGroupView checkRentWay = new CheckBoxGroupView(context, AppConfig.rentTypeOptions);
                layout.addView(checkRentWay);
                checkRentWay.checkItem(0, "houselist");
                final CheckBoxGroupView checkIsOfDate = new CheckBoxGroupView(context, AppConfig.auditOptions);
                l.addView(checkIsOfDate);
                checkIsOfDate.checkItem(0, "houselist");
                final CheckBoxGroupView checkIsVerified = new CheckBoxGroupView(context, AppConfig.verifyOptions);
                layoutIsVerified.addView(checkIsVerified);
                checkIsVerified.checkItem(0, "houselist");
                if (filter != null) {
                    // Filter codes are applied only inside each group's accepted range: hire way
                    // 0..3, deal status 0..4, validate status 0..3. For example, hire way "4" is
                    // ignored and item 0 stays checked.
                    if (filter.getHire_way().length() > 0) {
                        Integer hireWay = Integer.parseInt(filter.getHire_way());
                        if (hireWay >= 0 && hireWay < 4) {
                            checkRentWay.setItemChecked(hireWay);
                        }
                    }
                    if (filter.getDeal_status().length() > 0) {
                        Integer dealStatus = Integer.parseInt(filter.getDeal_status());
                        if (dealStatus >= 0 && dealStatus < 5) {
                            checkIsOfDate.setItemChecked(dealStatus);
                        }
                    }
                    if (filter.getValidate_status().length() > 0) {
                        Integer verifyStatus = Integer.parseInt(filter.getValidate_status());
                        if (verifyStatus >= 0 && verifyStatus < 4) {
                            checkIsVerified.setItemChecked(verifyStatus);
                        }
                    }
                }
                Button submitButton = (Button) menu.findViewById(R.id.show_house_more_sure);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Indexes are turned into strings and sent in the order rent way, audit
                        // state, verified state.
                        String houseValidState = checkIsVerified.getItemChecked() + "";
                        String houseAuditState = checkIsOfDate.getItemChecked() + "";
                        String houseRentWay = checkRentWay.getItemChecked() + "";
                        callback.onStringTriple(houseRentWay, houseAuditState, houseValidState);
                        resetPanel(context, 2, panel, tabs, 0);
                        mainPanelOpen = false;
                    }
                });
                panel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                panel.addView(menu);
                tabs.get(2).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(2).setTag("gray");
                morePanelOpen = true;
            } else {
                resetPanel(context, 2, panel, tabs, 0);
                mainPanelOpen = false;
            }
        } else if (((String) tabs.get(2).getTag()).equals("gray")) {
            resetPanel(context, 2, panel, tabs, 0);
            mainPanelOpen = false;
        }
    }

    /**
     * 更多范围
     */
    public static void toggleUnionMoreFilter(final Context context,
                                             final LinearLayout houseMorePanel,
                                             final List<LinearLayout> tabs,
                                             final StringTripleCallback callback,
                                             final Filter filter) {
        // Union extra-criteria panel, on tab 2 with flag group 1. It has three groups for room
        // type, source and rent way.
        if (((String) tabs.get(2).getTag()).equals("white")) {
            resetTabs(tabs, context);
            hidePanel(context, houseMorePanel, 1);
            if (!unionMorePanelOpen) {
                View menu = LayoutInflater.from(context).inflate(R.layout.popup_union_house_more, null);
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                menu.findViewById(R.id.union_more_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPanel(context, 2, houseMorePanel, tabs, 1);
                        rentPanelOpen = false;
                    }
                });
                LinearLayout typeLayout = (LinearLayout) menu.findViewById(R.id.filter_more_type_ll);
                LinearLayout sourceLayout = (LinearLayout) menu.findViewById(R.id.filter_more_source_ll);
                LinearLayout rentWayLayout = (LinearLayout) menu.findViewById(R.id.filter_more_rentway_ll);
                // Each group starts with item 0 checked, so a null filter or empty codes leave the
                // first option selected.
                CheckBoxGroupView typeCheckBox = new CheckBoxGroupView(context, AppConfig.roomCountOptions);
                typeLayout.addView(typeCheckBox);
                typeCheckBox.setItemChecked(0);
                CheckBoxGroupView typeSourceBox = new CheckBoxGroupView(context, AppConfig.shareOptions);
                sourceLayout.addView(typeSourceBox);
                typeSourceBox.setItemChecked(0);
                CheckBoxGroupView typeRentWayBox = new CheckBoxGroupView(context, AppConfig.rentTypeOptions);
                rentWayLayout.addView(typeRentWayBox);
                typeRentWayBox.setItemChecked(0);
                Button submitButton = (Button) menu.findViewById(R.id.show_union_more_sure);

                if (filter != null) {
                    String house_type = filter.getHouse_type();
                    // A negative room-type or rent-way code falls back to item 0. A non-negative
                    // code is used as the index directly.
                    if (house_type.length() > 0) {
                        Integer houseTypeCode = Integer.parseInt(house_type);
                        if (houseTypeCode >= 0) {
                            typeCheckBox.setItemChecked(houseTypeCode);
                        } else {
                            typeCheckBox.setItemChecked(0);
                        }
                    }
                    String source_type = filter.getSource_type();
                    if (source_type.length() > 0) {
                        Integer sourceCode = Integer.parseInt(source_type);
                        // Source codes are shifted by one. Code 0 and code 1 both tick item 0, and
                        // code 3 ticks item 2.
                        if (sourceCode == 0) {
                            typeSourceBox.setItemChecked(0);
                        } else {
                            typeSourceBox.setItemChecked(sourceCode - 1);
                        }
                    }
                    if (filter.getHire_way().length() > 0) {
                        Integer rentWayCode = Integer.parseInt(filter.getHire_way());
                        if (rentWayCode >= 0) {
                            typeRentWayBox.setItemChecked(rentWayCode);
                        } else {
                            typeRentWayBox.setItemChecked(0);
                        }
                    }
                }
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String houseType = typeCheckBox.getItemChecked() + "";
                        String houseSource;
                        // Inverse shift on submit. Item 0 sends "0", and item k above 0 sends k +
                        // 1, so item 2 sends "3"; a filter code of "1" reloads as item 0 and comes
                        // back as "0".
                        if (typeSourceBox.getItemChecked() == 0) {
                            houseSource = typeSourceBox.getItemChecked() + "";
                        } else {
                            houseSource = (typeSourceBox.getItemChecked() + 1) + "";
                        }
                        String houseRentWay = typeRentWayBox.getItemChecked() + "";
                        // Sent in the order room type, source, rent way, and the panel then
                        // closes.
                        callback.onStringTripleChanged(houseType, houseSource, houseRentWay);
                        resetPanel(context, 2, houseMorePanel, tabs, 1);
                        unionMorePanelOpen = false;
                    }
                });

                houseMorePanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                houseMorePanel.addView(menu);
                tabs.get(2).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(2).setTag("gray");
                unionMorePanelOpen = true;
            } else {
                resetPanel(context, 2, houseMorePanel, tabs, 1);
                unionMorePanelOpen = false;
            }
        } else if (((String) tabs.get(2).getTag()).equals("gray")) {
            resetPanel(context, 2, houseMorePanel, tabs, 1);
            unionMorePanelOpen = false;
        }
    }

    /**
     * 使用租售渠道和求租方式
     */
    public static void toggleChooseMoreFilter(final Context context,
                                              final LinearLayout houseMorePanel,
                                              final List<LinearLayout> tabs,
                                              final Filter filter,
                                              final TextCallback callback) {
        // Purchase-channel and rent-way panel, on tab 2 with flag group 2, reporting through
        // TextCallback.onValueChanged.
        if (((String) tabs.get(2).getTag()).equals("white")) {
            resetTabs(tabs, context);
            hidePanel(context, houseMorePanel, 2);
            if (!chooseMorePanelOpen) {
                View menu = LayoutInflater.from(context).inflate(R.layout.popup_choose_more, null);
                menu.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                menu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                menu.findViewById(R.id.choose_more_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPanel(context, 2, houseMorePanel, tabs, 2);
                        chooseMorePanelOpen = false;
                    }
                });

                LinearLayout layout = (LinearLayout) menu.findViewById(R.id.filter_more_source_l);
                LinearLayout l = (LinearLayout) menu.findViewById(R.id.filter_more_rentway_l);
                final CheckBoxGroupView checkPurchaseWay = new CheckBoxGroupView(context, AppConfig.purchaseOptions);
                layout.addView(checkPurchaseWay);
                checkPurchaseWay.setItemChecked(0);
                final CheckBoxGroupView checkRentWay = new CheckBoxGroupView(context, AppConfig.rentTypeOptions);
                l.addView(checkRentWay);
                checkRentWay.setItemChecked(0);
                if (filter != null) {
                    if (filter.getSource_type().length() > 0) {
                        // Both filter codes are used as item indexes with no range check or shift,
                        // and the same indexes are sent back on submit.
                        checkPurchaseWay.setItemChecked(Integer.valueOf(Integer.parseInt(filter.getSource_type())));
                    }
                    if (filter.getHire_way().length() > 0) {
                        checkRentWay.setItemChecked(Integer.valueOf(Integer.parseInt(filter.getHire_way())));
                    }
                }
                Button submitButton = (Button) menu.findViewById(R.id.show_choose_more_sure);
                // The view is added before its submit listener is set; this is harmless because
                // the listener only runs on a later click.
                houseMorePanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
                houseMorePanel.addView(menu);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String houseSource = checkPurchaseWay.getItemChecked() + "";
                        String houseRentWay = checkRentWay.getItemChecked() + "";
                        // Sent as source index, then rent-way index, before the panel closes.
                        callback.onValueChanged(houseSource, houseRentWay);
                        resetPanel(context, 2, houseMorePanel, tabs, 2);
                        chooseMorePanelOpen = false;
                    }
                });

                tabs.get(2).setBackgroundColor(context.getResources().getColor(R.color.littlegray));
                tabs.get(2).setTag("gray");
                chooseMorePanelOpen = true;
            } else {
                resetPanel(context, 2, houseMorePanel, tabs, 2);
                chooseMorePanelOpen = false;
            }
        } else if (((String) tabs.get(2).getTag()).equals("gray")) {
            // A gray tab 2 closes this panel and clears flag group 2.
            resetPanel(context, 2, houseMorePanel, tabs, 2);
            chooseMorePanelOpen = false;
        }
    }
}
