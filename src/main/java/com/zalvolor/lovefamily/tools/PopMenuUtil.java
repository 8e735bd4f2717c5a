package com.zalvolor.lovefamily.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.house.EditHouseActivity;
import com.zalvolor.lovefamily.activity.house.PublishStepOneActivity;
import com.zalvolor.lovefamily.activity.house.UnionHouseActivity;
import com.zalvolor.lovefamily.adapter.FilterTypeAdapter;
import com.zalvolor.lovefamily.adapter.LevelThreeAreaAdapter;
import com.zalvolor.lovefamily.adapter.LevelTwoAreaAdapter;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.District;
import com.zalvolor.lovefamily.db.bean.Filter;
import com.zalvolor.lovefamily.db.bean.TypeBean;
import com.zalvolor.lovefamily.listener.ChooseHouseFilterListener;
import com.zalvolor.lovefamily.listener.MyHouseFilterListener;
import com.zalvolor.lovefamily.listener.UnionFilterListener;
import com.zalvolor.lovefamily.view.CustomCheckButtons;
import com.zalvolor.lovefamily.view.PSAlertView;
import com.zalvolor.lovefamily.view.rangeseekbar.RangeSeekBar;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the panel flags and selected area ids below are shared by every
 * screen that calls these methods. The methods touch views, so they belong on the UI thread.
 */
public class PopMenuUtil {
	/**
	 * Showing flags, three per screen group: house (code 0), union (code 1) and choose (code 2). A
	 * show method sets its own flag after adding its panel, and rollBackNowPop or
	 * rollBackShowingPop clears the whole group named by their last argument.
	 */
	public static boolean isHouseTypeFilterShowing = false;
	public static boolean isHouseRentFilterShowing = false;
	public static boolean isHouseMoreFilterShowing = false;
	public static boolean isUnionAreaFilterShowing = false;
	public static boolean isUnionRentFilterShowing = false;
	public static boolean isUnionMoreFilterShowing = false;
	public static boolean isChooseTypeFilterShowing = false;
	public static boolean isChooseRentFilterShowing = false;
	public static boolean isChooseMoreFilterShowing = false;
	public static String AREA_NO_LIMIT = "level 2 no limit";
	/** 当前选中的二级、三级地址id */
	static String LEVEL_2_ID = "";
	/**
	 * LEVEL_2_ID is written when a real level-two row is tapped. The first row of the level-three
	 * list reads it, so that row reports whichever parent was tapped last. LEVEL_3_ID is written
	 * just before it is reported.
	 */
	static String LEVEL_3_ID = "";

	/**
	 * Application context saved by showAddHouseMenu. The static discard listener has no other
	 * context to read preferences from, so it depends on showAddHouseMenu having run first.
	 * Because this is the application context, holding it in a static field does not pin an
	 * Activity.
	 */
	private static Context mContext;

	/** 放弃暂存数据时清空暂存 */
	private static PSAlertView.OnAlertViewClickListener alertListeners[] = { new PSAlertView.OnAlertViewClickListener() {
		@Override
		public void OnAlertViewClick() {
			SharedPreferences sp = mContext.getSharedPreferences("BALETOO_HOUSE_DATA",
					Context.MODE_PRIVATE);
			// Writing false and then clearing leaves the file empty, including the draft's "only"
			// value. A later getBoolean("has_temp", false) then falls back to false, so the next
			// publish tap goes straight to the first publish step.
			sp.edit().putBoolean("has_temp", false).commit();
			sp.edit().clear().commit();
		}
	} };

	/**
	 * 显示添加房源和联盟房源的菜单
	 * 
	 * @param context
	 * @param anchor
	 */
	public static void showAddHouseMenu(final Context context, View anchor) {

		// This must happen before the alert can appear, because both its open listener and its
		// discard listener read mContext.
		mContext = context.getApplicationContext();
		// 一个自定义的布局，作为显示的内容
		View view = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_add, null);
		TextView publish = (TextView) view.findViewById(R.id.myhouse_publish);
		TextView union = (TextView) view.findViewById(R.id.myhouse_lianmeng);
		// 点击发布
		publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is found through the clicked view's tag, which is set below before the
				// popup is shown. This lets both handlers dismiss it without holding a reference
				// of their own.
				PopupWindow pop = (PopupWindow) v.getTag();
				pop.setAnimationStyle(R.anim.push_bottom_out);
				pop.dismiss();
				// 判断是否有暂存的数据
				SharedPreferences sp = context.getSharedPreferences("BALETOO_HOUSE_DATA",
						Context.MODE_PRIVATE);
				// A true has_temp means an unfinished draft is stored, so the user is asked
				// whether to reopen it; otherwise publishing starts fresh at
				// PublishStepOneActivity.
				if (sp.getBoolean("has_temp", false)) {
					initChooseTempDataOrNew(context);
				} else {
					Intent intent = new Intent(context, PublishStepOneActivity.class);
					context.startActivity(intent);
				}

			}
		});

		union.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupWindow pop = (PopupWindow) v.getTag();
				pop.dismiss();
				Intent intent = new Intent(context, UnionHouseActivity.class);
				context.startActivity(intent);
			}
		});

		// Fixed width of 120 dp, converted to pixels by Util.dip2px; the height follows the
		// content.
		PopupWindow pop = new PopupWindow(view, Util.dip2px(context, 120),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 使其聚集
		pop.setFocusable(true);
		// 设置允许在外点击消失
		pop.setOutsideTouchable(true);
		// 设置背景
		pop.setBackgroundDrawable(new BitmapDrawable());

		// 设置动画
		pop.setAnimationStyle(R.anim.push_bottom_in);
		// 设置poppupwindow的标志
		publish.setTag(pop);
		// Both menu entries carry the same popup, so either click handler can dismiss it.
		union.setTag(pop);

		// Dims the whole Activity window to 70% opacity while the menu is up; the dismiss listener
		// below restores it to 1.
		backgroundAlpha(context, 0.7f);

		// Drops the menu below the anchor, shifted 10 dp to the right.
		pop.showAsDropDown(anchor, Util.dip2px(context, 10), 0);

		// A close from an entry click or from an outside touch both end here, so the window alpha
		// is restored on either path.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(context, 1f);
			}
		});
	}

	/**
	 * Asks whether to open the stored draft. The confirm button opens EditHouseActivity with the
	 * draft key "only", the source "house_temp" and has_temp set to true. The single cancel button
	 * runs alertListeners, which wipes the stored draft.
	 */
	private static void initChooseTempDataOrNew(final Context context) {
		context.getSharedPreferences("BALETOO_HOUSE_DATA", Context.MODE_PRIVATE);
		// One cancel label, paired by index with the one listener in alertListeners.
		String cancle[] = { "放弃" };
		PSAlertView.showAlertView(context, "温馨提示", "您当前有暂存的房源数据，需要打开暂存数据吗？", "打开",
				new PSAlertView.OnAlertViewClickListener() {

					@Override
					public void OnAlertViewClick() {
						// Reads the draft through mContext, so showAddHouseMenu must have set it
						// first; a missing "only" key is sent as an empty string.
						SharedPreferences sp = mContext.getSharedPreferences(
								"BALETOO_HOUSE_DATA", Context.MODE_PRIVATE);
						Intent intent = new Intent(context, EditHouseActivity.class);
						intent.putExtra("only", sp.getString("only", ""));
						intent.putExtra("from", "house_temp");
						intent.putExtra("has_temp", true);
						context.startActivity(intent);

					}
				}, cancle, alertListeners).show();
	}

	/** 使背景变暗 */
	private static void backgroundAlpha(Context context, float bgAlpha) {

		// context must be an Activity, or the cast throws ClassCastException. The attributes
		// object is changed and then written back with setAttributes, which is what applies the
		// new alpha; 0.7 dims the window and 1 restores full opacity.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) context).getWindow().setAttributes(lp);

	}

	/**
	 * 展示联盟的区域筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 * @param filter
	 */
	public static void showUnionAreaFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final UnionFilterListener listener, final Filter filter) {
		// A white tag means the area tab is closed. The tag must already be a String: an untagged
		// tab yields null here, and equals then throws NullPointerException, so callers must tag
		// their tabs before the first tap.
		if (((String) filters.get(0).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 1);
			if (!isUnionAreaFilterShowing) {
				LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.pop_union_area_filter, null);
				// -1 is MATCH_PARENT, so the panel fills the container in both directions.
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				final ListView level_two = (ListView) view.findViewById(R.id.union_area_level_two_list);
				final ListView level_three = (ListView) view
						.findViewById(R.id.union_area_level_three_list);
				try {
					// Loads every district whose level column is "2", through the application's
					// xUtils DbUtils. A null result skips list setup, but the panel is still
					// attached further down.
					final List<District> level_two_data = BaletooApplication.dbUtils
							.findAll(Selector.from(District.class).where("level", "=", "2"));
					// A synthetic "不限" row is put at index 0, so real districts start at index 1;
					// position 0 in the click handlers means no area limit.
					District level_two_unlimit = new District();
					level_two_unlimit.setLevel("2");
					level_two_unlimit.setName("不限");
					if (level_two_data != null) {
						level_two_data.add(0, level_two_unlimit);
						final LevelTwoAreaAdapter level_two_adapter = new LevelTwoAreaAdapter(context,
								level_two_data);
						level_two.setAdapter(level_two_adapter);
						// 已有筛选条件时设置选中状态
						if (filter != null) {
							// 如果是二级地址
							if (filter.getLevel().equals("2")) {
								// Starts at 1 to skip the synthetic row. A null entry returns from
								// the whole method, so the panel is not attached and the tab stays
								// white. For a level-2 filter, the row whose id equals the
								// filter's district id is checked; that district id must be
								// non-null.
								for (int i = 1; i < level_two_data.size(); i++) {
									filter.getDistrict_id();
									District f = level_two_data.get(i);
									if (f == null) {
										return;
									}
									if (filter.getDistrict_id().equals(level_two_data.get(i).getId())) {
										level_two_data.get(i).setChecked(true);
										level_two_adapter.notifyDataSetChanged();
									}
								}
							} else if (filter.getLevel().equals("3")) {
								// For a level-3 filter, fid holds the parent level-two id. That
								// parent row is checked, and its children are then loaded to fill
								// the level-three list directly; fid must be non-null.
								String fid = filter.getFid();
								int i = 0;
								while (i < level_two_data.size()) {
									if (fid.equals(level_two_data.get(i).getId())) {
										// 选中对应的二级地址
										level_two_data.get(i).setChecked(true);
										// 刷新
										level_two_adapter.notifyDataSetChanged();
									}
									i++;
								}
								try {
									// Loads the children whose fid equals the stored parent id and
									// puts a synthetic "不限" row first.
									final List<District> data = BaletooApplication.dbUtils.findAll(Selector
											.from(District.class).where("fid", "=", fid));
									District level3unlimit = new District();
									level3unlimit.setLevel("3");
									level3unlimit.setName("不限");
									data.add(0, level3unlimit);
									final LevelThreeAreaAdapter adapter = new LevelThreeAreaAdapter(data,
											context);
									level_three.setAdapter(adapter);
									// Listener for this preloaded list. Row 0 reports level "2"
									// with the filter's parent id, which widens the choice to the
									// whole parent. Any other row reports level "3" with its own
									// id and fid. Example: parent P with children C1 and C2 gives
									// rows [不限, C1, C2], and tapping row 2 reports ("3", id of C2,
									// P).
									level_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
												long arg3) {
											if (arg2 == 0) {
												listener.areaFilter("2", filter.getFid(), null);
											} else {
												listener.areaFilter("3", data.get(arg2).getId(),
														data.get(arg2).getFid());
											}
										}
									});
									// Reuses i, starting from 1 to skip the synthetic row. A null
									// row, or an id that fails Util.checknotNull, returns from the
									// whole method before the panel is attached. The row whose id
									// equals the filter's district id is checked.
									for (i = 1; i < data.size(); i++) {
										District d = data.get(i);
										if (d == null) {
											return;
										}
										String id = d.getId();
										if (!Util.checknotNull(id)) {
											return;
										}
										String fId = filter.getDistrict_id();
										if (id.equals(fId)) {
											data.get(i).setChecked(true);
											adapter.notifyDataSetChanged();
										}
									}
								} catch (DbException e) {
									e.printStackTrace();
								}
							}

						}
						// 二级地址的点击监听
						level_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position,
									long id) {
								// Unchecks every row and then checks the tapped one, so the
								// level-two list keeps a single selection.
								for (int i = 0; i < level_two_data.size(); i++) {
									level_two_data.get(i).setChecked(false);
								}
								level_two_data.get(position).setChecked(true);
								level_two_adapter.notifyDataSetChanged();

								// 选择了不限
								if (position == 0) {
									// Row 0 clears the area filter: all three arguments are null,
									// and the level-three list is left as it was.
									listener.areaFilter(null, null, null);
								} else {
									// Kept in a static field so the level-three listener below can
									// report this parent when its first row is tapped.
									LEVEL_2_ID = level_two_data.get(position).getId();
									try {
										// Loads the children of the tapped district, matched on
										// fid.
										final List<District> level_three_data = BaletooApplication.dbUtils
												.findAll(Selector.from(District.class).where(
														"fid",
														"=",
														level_two_data.get(position)
																.getId()));
										District level3unlimit = new District();
										level3unlimit.setLevel("3");
										level3unlimit.setName("不限");
										// A null result leaves the previous level-three list and
										// listener in place.
										if (level_three_data != null) {
											level_three_data.add(0, level3unlimit);
											final LevelThreeAreaAdapter level3Adapter = new LevelThreeAreaAdapter(
													level_three_data, context);
											level_three.setAdapter(level3Adapter);
											// Row 0 reports level "2" with LEVEL_2_ID, meaning the
											// whole tapped parent. Any other row reports level "3"
											// with its id and its fid; the fid equals the tapped
											// parent's id because the query selected on it.
											// Example: tapping parent P and then row 1 reports
											// ("3", first child's id, P).
											level_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int position,
														long id) {
													// 用户选择了全二级数据
													if (position == 0) {
														listener.areaFilter(
																"2", LEVEL_2_ID,
																null);
													} else {
														// 选择的是某一个精确的三级地址
														LEVEL_3_ID = level_three_data.get(position)
																.getId();
														String fid = level_three_data
																.get(position).getFid();

														listener.areaFilter("3",
																LEVEL_3_ID, fid);

													}
												}
											});
										}

									} catch (DbException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				} catch (DbException e) {
					// A database error is only printed. The panel is still attached below, with
					// whatever adapters were set before the failure.
					e.printStackTrace();
				}
				// The animation is set on the container before the panel is added, so the drop-in
				// plays as the panel appears.
				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				parent.addView(view);
				// 设置背景颜色
				filters.get(0).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				// The next tap on this tab reads the gray tag and closes the panel instead of
				// rebuilding it.
				filters.get(0).setTag("gray");
				// 设置为显示状态
				isUnionAreaFilterShowing = true;
			} else {
				rollBackNowPop(context, 0, parent, filters, 1);
				isUnionAreaFilterShowing = false;
			}
		} else if (((String) filters.get(0).getTag()).equals("gray")) {
			// A second tap on the open tab removes the panel, whitens tab 0 and clears the union
			// flags.
			rollBackNowPop(context, 0, parent, filters, 1);
			isUnionAreaFilterShowing = false;
		}
	}

	/**
	 * 我的房源租金的筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 */
	public static void showHouseRentFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final MyHouseFilterListener listener, final Filter filter) {
		// Tab 1 of the house screen. It follows the same open and close pattern as the other show
		// methods, with group code 0.
		if (((String) filters.get(1).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 0);
			if (!isHouseRentFilterShowing) {
				// 一个自定义的布局，作为显示的内容
				View view = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_rent, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				LinearLayout rangeContainer = (LinearLayout) view.findViewById(R.id.myhouse_filter_range);
				// 点击除了pop区域之外的地方
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				// The bar works in steps from 0 to 120, not in prices. Steps up to 100 are price /
				// 100, and steps above that are 100 + (price − 10000) / 500, so step 120 stands
				// for a price of 20000. Example: 3000 gives step 30, and 15000 gives 100 + 5000 /
				// 500 = 110.
				final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<Integer>(context);
				rangeSeekBar.setRangeValues(0, 120);
				rangeContainer.addView(rangeSeekBar);
				
				/** 设置默认值 start */
				rangeSeekBar.setSelectedMaxValue(60);
				rangeSeekBar.setSelectedMinValue(30);
				if (filter != null) {
					
					// An empty start price keeps the default, and non-numeric text makes parseInt
					// throw NumberFormatException. Integer division drops the remainder, so 3050
					// becomes step 30.
					if(filter.getStart_price().length() > 0){
						String start = filter.getStart_price();
						int s = Integer.parseInt(start);
						// At exactly 10000 both formulas give 100, so the boundary holds whichever
						// branch runs.
						if (s <= 10000) {
							rangeSeekBar.setSelectedMinValue(s / 100);
						} else {
							rangeSeekBar.setSelectedMinValue((s - 10000) / 500 + 100);
						}
					}

					// The upper bound uses the same mapping. Example: an end price of 12000 gives
					// (12000 − 10000) / 500 + 100 = 104.
					if(filter.getEnd_price().length() > 0){
						String end = filter.getEnd_price();
						int e = Integer.parseInt(end);
						if (e <= 10000) {
							rangeSeekBar.setSelectedMaxValue(e / 100);
						} else {
							rangeSeekBar.setSelectedMaxValue((e - 10000) / 500 + 100);
						}
					}
				} 
				/** 设置默认值 end */
				Button sure = (Button) view.findViewById(R.id.myhouse_filter_sure);
				// Reports the bar's values as the bar returns them, with no conversion back to
				// prices here, and then closes the panel.
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onHouseRentChoose(rangeSeekBar.getMinValue(), rangeSeekBar.getMaxValue());
						PopMenuUtil.rollBackNowPop(context, 1, parent, filters,
								0);
						isHouseRentFilterShowing = false;
					}
				});
				// Tapping the cover area closes the panel; rollBackNowPop with code 0 clears every
				// house flag.
				View cover = view.findViewById(R.id.house_rent_cover);
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopMenuUtil.rollBackNowPop(context, 1, parent, filters,
								0);
						isHouseTypeFilterShowing = false;
					}
				});

				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				parent.addView(view);
				// 设置背景颜色
				filters.get(1).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				filters.get(1).setTag("gray");
				// 设置为显示状态
				isHouseRentFilterShowing = true;
			} else {
				rollBackNowPop(context, 1, parent, filters, 0);
				isHouseRentFilterShowing = false;
			}
		} else if (((String) filters.get(1).getTag()).equals("gray")) {
			rollBackNowPop(context, 1, parent, filters, 0);
			isHouseRentFilterShowing = false;
		}
	}

	/**
	 * 联盟的租金筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 */
	public static void showUnionRentFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final UnionFilterListener listener, final Filter filter) {
		// Union version of the rent panel: tab 1 and group code 1, with results sent through
		// UnionFilterListener.rentFilter.
		if (((String) filters.get(1).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 1);
			if (!isUnionRentFilterShowing) {
				// 一个自定义的布局，作为显示的内容
				View view = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_rent, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				LinearLayout rangeContainer = (LinearLayout) view.findViewById(R.id.myhouse_filter_range);
				// 点击除了pop区域之外的地方
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				// A tap on the cover closes the panel and clears the union flags.
				View cover = view.findViewById(R.id.house_rent_cover);
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopMenuUtil.rollBackNowPop(context, 1, parent, filters,
								1);
						isUnionRentFilterShowing = false;
					}
				});
				// Uses the same step scale as the house rent panel: 0 to 120 steps, price / 100 up
				// to 10000, then one step per 500.
				final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<Integer>(context);
				rangeSeekBar.setRangeValues(0, 120);
				rangeContainer.addView(rangeSeekBar);
				
				/** 设置默认值 start */
				rangeSeekBar.setSelectedMaxValue(60);
				rangeSeekBar.setSelectedMinValue(30);
				if (filter != null) {
					// Empty strings keep the default of steps 30 to 60, and non-numeric text
					// throws NumberFormatException from parseInt.
					if(filter.getStart_price().length() > 0){
						String start = filter.getStart_price();
						
						int s = Integer.parseInt(start);
						if (s <= 10000) {
							rangeSeekBar.setSelectedMinValue(s / 100);
						} else {
							rangeSeekBar.setSelectedMinValue((s - 10000) / 500 + 100);
						}
					}

					if(filter.getEnd_price().length() > 0){
						String end = filter.getEnd_price();
						int e = Integer.parseInt(end);
						if (e <= 10000) {
							rangeSeekBar.setSelectedMaxValue(e / 100);
						} else {
							rangeSeekBar.setSelectedMaxValue((e - 10000) / 500 + 100);
						}
					}
				}
				/** 设置默认值 end */
				
				
				Button sure = (Button) view.findViewById(R.id.myhouse_filter_sure);
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The values reach the listener as bar steps.
						listener.rentFilter(rangeSeekBar.getMinValue(), rangeSeekBar.getMaxValue());
						PopMenuUtil.rollBackNowPop(context, 1, parent, filters,
								1);
						isUnionRentFilterShowing = false;
					}
				});

				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				parent.addView(view);
				// 设置背景颜色
				filters.get(1).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				filters.get(1).setTag("gray");
				// 设置为显示状态
				isUnionRentFilterShowing = true;
			} else {
				rollBackNowPop(context, 1, parent, filters, 1);
				isUnionRentFilterShowing = false;
			}
		} else if (((String) filters.get(1).getTag()).equals("gray")) {
			rollBackNowPop(context, 1, parent, filters, 1);
			isUnionRentFilterShowing = false;
		}
	}

	/**
	 * 租价筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 */
	public static void showChooseRentFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final Filter filter, final ChooseHouseFilterListener listener) {
		// Choose-screen rent panel: tab 1 and group code 2, with results sent through
		// ChooseHouseFilterListener.onHouseRentChoose.
		if (((String) filters.get(1).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 2);
			if (!isChooseRentFilterShowing) {
				// 一个自定义的布局，作为显示的内容
				View view = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_rent, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				LinearLayout rangeContainer = (LinearLayout) view.findViewById(R.id.myhouse_filter_range);
				// 点击除了pop区域之外的地方
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				View cover = view.findViewById(R.id.house_rent_cover);
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopMenuUtil.rollBackNowPop(context, 1, parent, filters,
								2);
						isChooseRentFilterShowing = false;
					}
				});
				// Here the selected values are set before the bar is added to its container; the
				// step mapping is the same as in the other rent panels.
				final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<Integer>(context);
				rangeSeekBar.setRangeValues(0, 120);
				
				/** 设置默认值 start */
				rangeSeekBar.setSelectedMaxValue(60);
				rangeSeekBar.setSelectedMinValue(30);
				if (filter != null) {
					// Example: a start price of 800 gives step 8, and an end price of 20000 gives
					// step 120, the top of the range.
					if(filter.getStart_price().length() > 0){
						String start = filter.getStart_price();
						int s = Integer.parseInt(start);
						if (s <= 10000) {
							rangeSeekBar.setSelectedMinValue(s / 100);
						} else {
							rangeSeekBar.setSelectedMinValue((s - 10000) / 500 + 100);
						}
					}

					if(filter.getEnd_price().length() > 0){
						String end = filter.getEnd_price();
						int e = Integer.parseInt(end);
						if (e <= 10000) {
							rangeSeekBar.setSelectedMaxValue(e / 100);
						} else {
							rangeSeekBar.setSelectedMaxValue((e - 10000) / 500 + 100);
						}
					}
				}
				/** 设置默认值 end */

				rangeContainer.addView(rangeSeekBar);
				Button sure = (Button) view.findViewById(R.id.myhouse_filter_sure);
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						listener.onHouseRentChoose(rangeSeekBar.getMinValue(), rangeSeekBar.getMaxValue());
						PopMenuUtil.rollBackNowPop(context, 1, parent, filters,
								2);
						isChooseRentFilterShowing = false;
					}
				});

				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				parent.addView(view);
				// 设置背景颜色
				filters.get(1).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				filters.get(1).setTag("gray");
				// 设置为显示状态
				isChooseRentFilterShowing = true;
			} else {
				rollBackNowPop(context, 1, parent, filters, 2);
				isChooseRentFilterShowing = false;
			}
		} else if (((String) filters.get(1).getTag()).equals("gray")) {
			rollBackNowPop(context, 1, parent, filters, 2);
			isChooseRentFilterShowing = false;
		}
	}

	/**
	 * 展示联盟的其他筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 * @param filter
	 */
	public static void showUnionMoreFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final UnionFilterListener listener, final Filter filter) {
		// Union "more" panel on tab 2 with group code 1. It has three choice groups: house type,
		// source and rent way.
		if (((String) filters.get(2).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 1);
			if (!isUnionMoreFilterShowing) {
				// 一个自定义的布局，作为显示的内容
				View view = LayoutInflater.from(context).inflate(R.layout.popup_union_house_more, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				// 点击除了pop区域之外的地方
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

				View cover = view.findViewById(R.id.union_more_cover);
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopMenuUtil.rollBackNowPop(context, 2, parent, filters,
								1);
						isUnionMoreFilterShowing = false;
					}
				});

				LinearLayout house_type_ll = (LinearLayout) view.findViewById(R.id.filter_more_type_ll);
				LinearLayout house_source_ll = (LinearLayout) view.findViewById(R.id.filter_more_source_ll);
				LinearLayout house_rentway_ll = (LinearLayout) view
						.findViewById(R.id.filter_more_rentway_ll);

				// Each group is a CustomCheckButtons built from a Constant label array and starts
				// with index 0 checked; a stored filter may move the check below.
				final CustomCheckButtons house_type_rg = new CustomCheckButtons(context,
						Constant.FILTER_HOUSE_TYPES);
				house_type_ll.addView(house_type_rg);
				house_type_rg.setItemChecked(0);

				final CustomCheckButtons house_source_rg = new CustomCheckButtons(context,
						Constant.FILTER_UNION_SOURCE);
				house_source_ll.addView(house_source_rg);
				house_source_rg.setItemChecked(0);

				final CustomCheckButtons house_rentway_rg = new CustomCheckButtons(context,
						Constant.FILTER_RENTWAY);
				house_rentway_ll.addView(house_rentway_rg);
				house_rentway_rg.setItemChecked(0);

				Button sure = (Button) view.findViewById(R.id.show_union_more_sure);
				/** 设置默认值 start */
				if (filter != null) {
					// House type and hire way are used directly as button indexes.
					if (filter.getHouse_type().length() > 0) {
						Integer type = Integer.parseInt(filter.getHouse_type());
						house_type_rg.setItemChecked(type);
					}

					// Source is stored shifted by one above zero: a stored 0 selects index 0, and
					// a stored n > 0 selects index n − 1. Example: a stored 3 checks index 2.
					if (filter.getSource_type().length() > 0) {
						Integer source = Integer.parseInt(filter.getSource_type());
						if (source == 0) {
							house_source_rg.setItemChecked(0);
						} else {
							house_source_rg.setItemChecked(source - 1);
						}
					}

					if (filter.getHire_way().length() > 0) {
						Integer hire = Integer.parseInt(filter.getHire_way());
						house_rentway_rg.setItemChecked(hire);
					}
				}

				/** 设置默认值 end */
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The results are the checked indexes, turned into strings.
						String type = house_type_rg.getItemChecked() + "";
						String share = null;
						// This is the inverse of the load mapping for source: index 0 sends "0",
						// and index k > 0 sends k + 1. Example: index 2 sends "3", which matches
						// the stored 3 above.
						if (house_source_rg.getItemChecked() == 0) {
							share = house_source_rg.getItemChecked() + "";
						} else {
							share = (house_source_rg.getItemChecked() + 1) + "";
						}
						String rentway = house_rentway_rg.getItemChecked() + "";
						listener.moreFilter(type, share, rentway);

						PopMenuUtil.rollBackNowPop(context, 2, parent, filters,
								1);
						isUnionMoreFilterShowing = false;
					}
				});

				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				parent.addView(view);
				// 设置背景颜色
				filters.get(2).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				filters.get(2).setTag("gray");
				// 设置为显示状态
				isUnionMoreFilterShowing = true;
			} else {
				rollBackNowPop(context, 2, parent, filters, 1);
				isUnionMoreFilterShowing = false;
			}
		} else if (((String) filters.get(2).getTag()).equals("gray")) {
			rollBackNowPop(context, 2, parent, filters, 1);
			isUnionMoreFilterShowing = false;
		}
	}

	/**
	 * Pop动画回撤
	 * 
	 * @param context
	 * @param position
	 *            要回撤的pop位置
	 * @param parent
	 * @param filters
	 * @param houseOrUnionOrChoose
	 *            0 - 我的房源 ， 1-联盟，2-转租帮租选择
	 */
	public static void rollBackNowPop(Context context, int position, LinearLayout parent,
			List<LinearLayout> filters, int houseOrUnionOrChoose) {
		// Plays the pull-up animation on the container and then removes every child, so an open
		// panel from any screen is removed. Only the tab at position is whitened. The last
		// argument picks which flag group to clear (0 house, 1 union, 2 choose), and any other
		// value clears none.
		parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_up_out_from_top));
		parent.removeAllViews();
		filters.get(position).setBackgroundColor(context.getResources().getColor(R.color.white));
		filters.get(position).setTag("white");
		if (houseOrUnionOrChoose == 0) {
			isHouseTypeFilterShowing = false;
			isHouseRentFilterShowing = false;
			isHouseMoreFilterShowing = false;
		} else if (houseOrUnionOrChoose == 1) {
			isUnionAreaFilterShowing = false;
			isUnionRentFilterShowing = false;
			isUnionMoreFilterShowing = false;
		} else if (houseOrUnionOrChoose == 2) {
			isChooseTypeFilterShowing = false;
			isChooseMoreFilterShowing = false;
			isChooseRentFilterShowing = false;
		}

	}

	/**
	 * 回撤所有正显示的pop
	 * 
	 * @param context
	 * @param parent
	 */
	private static void rollBackShowingPop(Context context, LinearLayout parent,
			int houseOrUnionOrChoose) {
		// Removes panels in the same way as rollBackNowPop but leaves tab colours alone. The show
		// methods call it right after toggleFilterButtonBackgroud has whitened every tab.
		parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_up_out_from_top));
		parent.removeAllViews();
		if (houseOrUnionOrChoose == 0) {
			isHouseTypeFilterShowing = false;
			isHouseRentFilterShowing = false;
			isHouseMoreFilterShowing = false;
		} else if (houseOrUnionOrChoose == 1) {
			isUnionAreaFilterShowing = false;
			isUnionRentFilterShowing = false;
			isUnionMoreFilterShowing = false;
		} else if (houseOrUnionOrChoose == 2) {
			isChooseTypeFilterShowing = false;
			isChooseMoreFilterShowing = false;
			isChooseRentFilterShowing = false;
		}
	}

	/**
	 * 使筛选器标签背景颜色统一
	 * 
	 * @param filters
	 * @param context
	 */
	private static void toggleFilterButtonBackgroud(List<LinearLayout> filters, Context context) {
		// Whitens every tab and resets its tag to "white", so no tab reads as open until the
		// caller marks its own tab gray.
		for (int i = 0; i < filters.size(); i++) {
			filters.get(i).setBackgroundColor(context.getResources().getColor(R.color.white));
			filters.get(i).setTag("white");
		}
	}

	/**
	 * 转租帮租选房源，类型的筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 */
	public static void showChooseTypeFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final Filter filter, final ChooseHouseFilterListener listener) {
		// Choose-screen type panel on tab 0 with group code 2.
		if (((String) filters.get(0).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 2);
			if (!isChooseTypeFilterShowing) {
				// 一个自定义的布局，作为显示的内容
				View view = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_type, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				ListView list = (ListView) view.findViewById(R.id.filter_myhouse_type_listview);
				// 点击除了pop区域之外的地方
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				View cover = view.findViewById(R.id.house_type_cover);
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopMenuUtil.rollBackNowPop(context, 0, parent, filters,
								2);
						isChooseTypeFilterShowing = false;
					}
				});

				// One unchecked row per entry in Constant.FILTER_HOUSE_TYPES, so a row's position
				// equals the type index reported on click.
				List<TypeBean> data = new ArrayList<TypeBean>();
				for (int i = 0; i < Constant.FILTER_HOUSE_TYPES.length; i++) {
					TypeBean t = new TypeBean();
					t.setName(Constant.FILTER_HOUSE_TYPES[i]);
					t.setChecked(false);
					data.add(t);
				}
				final FilterTypeAdapter adapter = new FilterTypeAdapter(context, data);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// The clicked position is passed on as the chosen type.
						listener.onHouseTypeChoose(arg2);
						PopMenuUtil.rollBackNowPop(context, 0, parent, filters,
								2);
						isChooseTypeFilterShowing = false;
					}
				});
				/** 设置默认值 */
				if (filter != null) {
					// The stored type is used as a row index. It must lie within
					// FILTER_HOUSE_TYPES, or get throws IndexOutOfBoundsException.
					if (filter.getHouse_type().length() > 0) {
						Integer i = Integer.parseInt(filter.getHouse_type());
						data.get(i).setChecked(true);
						adapter.notifyDataSetChanged();
					}
				}
				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				parent.addView(view);
				// 设置背景颜色
				filters.get(0).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				filters.get(0).setTag("gray");
				// 设置为显示状态
				isChooseTypeFilterShowing = true;
			} else {
				rollBackNowPop(context, 0, parent, filters, 2);
				isChooseTypeFilterShowing = false;
			}
		} else if (((String) filters.get(0).getTag()).equals("gray")) {
			rollBackNowPop(context, 0, parent, filters, 2);
			isChooseTypeFilterShowing = false;
		}
	}

	/**
	 * 我的房源类型的筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 */
	public static void showHouseTypeFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final MyHouseFilterListener listener, final Filter filter) {
		// House-screen type panel on tab 0 with group code 0. Its rows, preselection and reporting
		// work as in showChooseTypeFilter.
		if (((String) filters.get(0).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 0);
			if (!isHouseTypeFilterShowing) {
				// 一个自定义的布局，作为显示的内容
				View view = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_type, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				ListView list = (ListView) view.findViewById(R.id.filter_myhouse_type_listview);
				// 点击除了pop区域之外的地方
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				List<TypeBean> data = new ArrayList<TypeBean>();
				for (int i = 0; i < Constant.FILTER_HOUSE_TYPES.length; i++) {
					TypeBean t = new TypeBean();
					t.setName(Constant.FILTER_HOUSE_TYPES[i]);
					t.setChecked(false);
					data.add(t);
				}
				FilterTypeAdapter adapter = new FilterTypeAdapter(context, data);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						listener.onHouseTypeChoose(arg2);
						PopMenuUtil.rollBackNowPop(context, 0, parent, filters,
								0);
						isHouseTypeFilterShowing = false;
					}
				});
				/** 设置默认值 */
				if (filter != null) {
					if (filter.getHouse_type().length() > 0) {
						Integer i = Integer.parseInt(filter.getHouse_type());
						data.get(i).setChecked(true);
						adapter.notifyDataSetChanged();
					}
				}
				View cover = view.findViewById(R.id.house_type_cover);
				// A tap on the cover closes the panel; rollBackNowPop with code 0 clears the house
				// flags.
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopMenuUtil.rollBackNowPop(context, 0, parent, filters,
								0);
						isHouseTypeFilterShowing = false;
					}
				});
				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				parent.addView(view);
				// 设置背景颜色
				filters.get(0).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				filters.get(0).setTag("gray");
				// 设置为显示状态
				isHouseTypeFilterShowing = true;
			} else {
				rollBackNowPop(context, 0, parent, filters, 0);
				isHouseTypeFilterShowing = false;
			}
		} else if (((String) filters.get(0).getTag()).equals("gray")) {
			rollBackNowPop(context, 0, parent, filters, 0);
			isHouseTypeFilterShowing = false;
		}
	}

	/**
	 * 我的房源其他的筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 */
	public static void showHouseMoreFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final MyHouseFilterListener listener, final Filter filter) {
		// House "more" panel on tab 2 with group code 0. It has four choice groups: source, rent
		// way, status and out-of-date.
		if (((String) filters.get(2).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 0);
			if (!isHouseMoreFilterShowing) {
				// 一个自定义的布局，作为显示的内容
				View view = LayoutInflater.from(context).inflate(R.layout.popup_myhouse_more, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				// 点击除了pop区域之外的地方
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				// A tap on the cover closes the panel and, through code 0, clears every house
				// flag.
				View cover = view.findViewById(R.id.house_more_cover);
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopMenuUtil.rollBackNowPop(context, 2, parent, filters,
								0);
						isHouseTypeFilterShowing = false;
					}
				});
				LinearLayout house_source_ll = (LinearLayout) view.findViewById(R.id.filter_more_source_l);
				LinearLayout house_rentway_ll = (LinearLayout) view.findViewById(R.id.filter_more_rentway_l);
				LinearLayout house_status_ll = (LinearLayout) view.findViewById(R.id.filter_more_status_l);
				LinearLayout house_outofdate_ll = (LinearLayout) view
						.findViewById(R.id.filter_more_ofdate_l);
				final CustomCheckButtons house_source_rg = new CustomCheckButtons(context,
						Constant.FILTER_HOUSE_SOURCE);
				house_source_ll.addView(house_source_rg);
				house_source_rg.setItemChecked(0);

				final CustomCheckButtons house_rentway_rg = new CustomCheckButtons(context,
						Constant.FILTER_RENTWAY);
				house_rentway_ll.addView(house_rentway_rg);
				house_rentway_rg.setItemChecked(0);

				final CustomCheckButtons house_status_rg = new CustomCheckButtons(context,
						Constant.FILTER_HOUSE_STATUS);
				house_status_ll.addView(house_status_rg);
				// Status and out-of-date start at index 1, while source and rent way start at
				// index 0.
				house_status_rg.setItemChecked(1);

				final CustomCheckButtons house_outofdate_rg = new CustomCheckButtons(context,
						Constant.FILTER_OUT_OF_DATE);
				house_outofdate_ll.addView(house_outofdate_rg);
				house_outofdate_rg.setItemChecked(1);

				/** 设置默认值 */
				if (filter != null) {
					if (filter.getSource_type().length() > 0) {
						Integer source = Integer.parseInt(filter.getSource_type());
						// Stored values are range checked before use: source and hire way must be
						// 0 to 3, and status and out-of-date 0 to 2. An out-of-range value keeps
						// the default; for example, a stored status of 5 leaves index 1 checked.
						// Non-numeric text still throws from parseInt.
						if (source >= 0 && source < 4) {
							house_source_rg.setItemChecked(source);
						}
					}

					if (filter.getHire_way().length() > 0) {
						Integer hire = Integer.parseInt(filter.getHire_way());
						if (hire >= 0 && hire < 4) {
							house_rentway_rg.setItemChecked(hire);
						}
					}

					if (filter.getHouse_status().length() > 0) {
						Integer status = Integer.parseInt(filter.getHouse_status());
						if (status >= 0 && status < 3) {
							house_status_rg.setItemChecked(status);
						}
					}

					if (filter.getOutofdate().length() > 0) {
						Integer out = Integer.parseInt(filter.getOutofdate());
						if (out >= 0 && out < 3) {
							house_outofdate_rg.setItemChecked(out);
						}
					}
				}
				/** 设置默认值 */

				Button sure = (Button) view.findViewById(R.id.show_house_more_sure);
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Sends all four checked indexes as strings, then closes the panel and
						// clears the house flags.
						String source = house_source_rg.getItemChecked() + "";
						String rentway = house_rentway_rg.getItemChecked() + "";
						String status = house_status_rg.getItemChecked() + "";
						String outofdate = house_outofdate_rg.getItemChecked() + "";
						listener.onHouseMoreChoose(source, rentway, status, outofdate);

						PopMenuUtil.rollBackNowPop(context, 2, parent, filters,
								0);
						isHouseTypeFilterShowing = false;
					}
				});

				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				parent.addView(view);
				// 设置背景颜色
				filters.get(2).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				filters.get(2).setTag("gray");
				// 设置为显示状态
				isHouseMoreFilterShowing = true;
			} else {
				rollBackNowPop(context, 2, parent, filters, 0);
				isHouseTypeFilterShowing = false;
			}
		} else if (((String) filters.get(2).getTag()).equals("gray")) {
			rollBackNowPop(context, 2, parent, filters, 0);
			isHouseTypeFilterShowing = false;
		}
	}

	/**
	 * 转租帮租的其他筛选
	 * 
	 * @param context
	 * @param parent
	 * @param filters
	 * @param listener
	 */
	public static void showChooseMoreFilter(final Context context, final LinearLayout parent,
			final List<LinearLayout> filters, final Filter filter, final ChooseHouseFilterListener listener) {
		// Choose-screen "more" panel on tab 2 with group code 2. It has two choice groups: source
		// and rent way.
		if (((String) filters.get(2).getTag()).equals("white")) {
			// 切换背景颜色
			toggleFilterButtonBackgroud(filters, context);
			// 回撤所有正显示的pop
			rollBackShowingPop(context, parent, 2);
			if (!isChooseMoreFilterShowing) {
				// 一个自定义的布局，作为显示的内容
				View view = LayoutInflater.from(context).inflate(R.layout.popup_choose_more, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
				// 点击除了pop区域之外的地方
				view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				// A tap on the cover closes the panel and clears the choose flags.
				View cover = view.findViewById(R.id.choose_more_cover);
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PopMenuUtil.rollBackNowPop(context, 2, parent, filters,
								2);
						isChooseMoreFilterShowing = false;
					}
				});
				LinearLayout house_source_ll = (LinearLayout) view.findViewById(R.id.filter_more_source_l);
				LinearLayout house_rentway_ll = (LinearLayout) view.findViewById(R.id.filter_more_rentway_l);

				final CustomCheckButtons house_source_rg = new CustomCheckButtons(context,
						Constant.FILTER_HOUSE_SOURCE);
				house_source_ll.addView(house_source_rg);
				house_source_rg.setItemChecked(0);

				final CustomCheckButtons house_rentway_rg = new CustomCheckButtons(context,
						Constant.FILTER_RENTWAY);
				house_rentway_ll.addView(house_rentway_rg);
				house_rentway_rg.setItemChecked(0);
				/** 设置默认值 start */

				if (filter != null) {
					// Stored source and hire way are used as button indexes with no range check
					// and no shift.
					if (filter.getSource_type().length() > 0) {
						Integer source = Integer.parseInt(filter.getSource_type());
						house_source_rg.setItemChecked(source);
					}

					if (filter.getHire_way().length() > 0) {
						Integer hire = Integer.parseInt(filter.getHire_way());
						house_rentway_rg.setItemChecked(hire);
					}

				}
				/** 设置默认值 end */

				parent.setAnimation(AnimationUtils.loadAnimation(context, R.anim.pull_down_in_from_top));
				// Here the panel is attached before the confirm listener is set. Both steps run
				// within the same call, so the order does not change what a later tap sees.
				parent.addView(view);

				Button sure = (Button) view.findViewById(R.id.show_choose_more_sure);
				sure.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Sends the two checked indexes as strings.
						listener.onHouseMoreChoose(house_source_rg.getItemChecked() + "",
								house_rentway_rg.getItemChecked() + "");
						PopMenuUtil.rollBackNowPop(context, 2, parent, filters,
								2);
						isChooseMoreFilterShowing = false;
					}
				});
				// 设置背景颜色
				filters.get(2).setBackgroundColor(
						context.getResources().getColor(R.color.littlegray));
				filters.get(2).setTag("gray");
				// 设置为显示状态
				isChooseMoreFilterShowing = true;
			} else {
				rollBackNowPop(context, 2, parent, filters, 2);
				isChooseMoreFilterShowing = false;
			}
		} else if (((String) filters.get(2).getTag()).equals("gray")) {
			rollBackNowPop(context, 2, parent, filters, 2);
			isChooseMoreFilterShowing = false;
		}
	}

}
