/*
 * Hosts the app's main screen, where a radio-button bar swaps between three tab fragments (houses,
 * customers, mine) that share one content container. The tabs live in a list ordered by last use:
 * the first tab is shown by replacement, and later switches hide the current tab and either show
 * its stored entry or add a new one. Filter panels opened by the house tab report back through the
 * StringCallback methods, which write the choice into a Filter, reload the house list and toggle
 * the indicator dots. On creation the activity also may overlay an update prompt, binds the push
 * alias and tags once per install, and turns on analytics; Back closes an open filter panel or
 * needs a second press within two seconds to exit.
 */
package com.bradevik.agency.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.AnalyticsConfig;
import com.bradevik.agency.R;
import com.bradevik.agency.callback.StringCallback;
import com.bradevik.agency.config.AppConfig;
import com.bradevik.agency.config.BaseApplication;
import com.bradevik.agency.config.UserStore;
import com.bradevik.agency.config.bean.Filter;
import com.bradevik.agency.config.bean.UserInfo;
import com.bradevik.agency.fragment.HouseFragment;
import com.bradevik.agency.fragment.MineFragment;
import com.bradevik.agency.fragment.SourceFragment;
import com.bradevik.agency.fragment.base.FragmentTab;
import com.bradevik.agency.tools.FilterPopups;
import com.bradevik.agency.tools.StringUtils2;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 主页面
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements StringCallback {

	/**
	 * Tab now visible; switchFragment hides its fragment, and the filter callbacks read the house
	 * fragment from it.
	 */
	private FragmentTab currentFragment;
	private RadioGroup tabGroup;
	private RadioButton keyuanRadio,fangyuanRadio,mineRadio;
	private UserInfo userInfo;
	
	/**
	 * Tabs seen so far, most recently shown at the end; lookup is by title, so each title appears
	 * at most once.
	 */
	private LinkedList<FragmentTab> fragmentStack = new LinkedList<FragmentTab>();
	
	/**
	 * Last filter produced by a panel callback, handed to the panels so they can show current
	 * selections; null until the first callback runs.
	 */
	private Filter filter;
	
	private LinearLayout filterPopLayout;
	private List<LinearLayout> filterViews;
	private LinearLayout mainContainer;
	
	/**
	 * Holds the isJPushBindedAlready flag; must be assigned before bindJPushAlias runs, which
	 * onCreate does.
	 */
	private SharedPreferences prefs3;
	
	/**
	 * Time of the last Back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;
	
	
	/**
	 * Static, so other code can check whether this activity is in the foreground; onResume sets it
	 * and onPause clears it.
	 */
	public static boolean isResumed = false;
	private LinearLayout mainLayout;
	
	/**
	 * Opens this activity with the two reward strings as extras under the keys "showRewardTip" and
	 * "rewardContent".
	 */
	public static void startWithReward(Context context, String showRewardTip, String rewardContent){
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("showRewardTip", showRewardTip);
		intent.putExtra("rewardContent", rewardContent);
		context.startActivity(intent);
	}
	
	/**
	 * Linear scan comparing title fields, not fragment objects, so a freshly built FragmentTab
	 * with a known title matches the stored entry; returns -1 when absent.
	 */
	private int indexOfFragment(FragmentTab table){
		for(int i=0;i<fragmentStack.size();i++){
			if(fragmentStack.get(i).title.equals(table.title)){
				return i;
			}
		}
		
		return -1;
	}
	
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Retry queued by jpushCallback after a timeout: msg.obj carries the alias, and the
			// tag is read again from the stored user.
			case 1001:{
				Set<String> tags = new HashSet<String>();
				tags.add(UserStore.getInstance().getUserInfo(MainActivity.this).getDd_call_id());
				
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tags, jpushCallback);
				break;
			}
			default:
				
			}
		}
	};
	
	/**
	 * jpush绑定aliasc结果回调
	 */
	private final TagAliasCallback jpushCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				//set tag successful
				prefs3.edit().putBoolean("isJPushBindedAlready", true).commit();
				Log.e("JPush", "set tag successful");
				break;
			case 6002:
				//Failed to set tag due to timeout. Try again after 60s.
				Log.e("JPush", "Failed to set alias and tags due to timeout. Try again after 60s.");
				// Retry after 60000 ms; message 1001 sets the alias passed as obj and the tags again.
				handler.sendMessageDelayed(
						handler.obtainMessage(1001, alias),
						1000 * 60);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 绑定JPush别名、标签
	 */
	private void bindJPushAlias(){
		// Once a bind has succeeded the flag stays true, so later launches skip the call; a
		// failure other than timeout leaves it false and the next launch tries again.
		if(!prefs3.getBoolean("isJPushBindedAlready", false)){
			userInfo = UserStore.getInstance().getUserInfo(this);
			String userId = userInfo.getAgency_user_id();
			
			Set<String> tags = new HashSet<String>();
			tags.add(UserStore.getInstance().getUserInfo(this).getDd_call_id());
			JPushInterface.setAliasAndTags(getApplicationContext(), userId, tags, jpushCallback);
		}
	}
	
	private void showNewVersionTip(){
		// prefs is inherited from BaseActivity and is repointed here to the update cache.
		prefs = getSharedPreferences("CACHE_USER_KEY", Context.MODE_PRIVATE);
		boolean needUpdate = prefs.getBoolean("new_version", false);
		
		// The prompt needs both the new_version flag and a non-empty url; is_key_version defaults
		// to "0" when missing.
		if(needUpdate){
			String url = prefs.getString("url", "");
			if(StringUtils2.isNotEmpty(url)){
				String tip = prefs.getString("tip", "");
				String isKeyVersion = prefs.getString("is_key_version", "0");
				UpdateDialogView view = new UpdateDialogView(this, tip, url, isKeyVersion, mainContainer);
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
				// Returning true consumes every touch, so the full-screen prompt blocks taps on
				// the views beneath it.
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				mainContainer.addView(view);
			}
		}
	}
	
	private void initMainViews(){
		
		filterPopLayout = (LinearLayout) findViewById(R.id.my_house_filter_pop_ll);
		initTabs();
		// The first tab goes in through replace and is recorded in fragmentStack, giving
		// switchFragment a currentFragment to hide.
		showFragment(new FragmentTab("FANGYUAN", "房源", new HouseFragment()));
		
		// mainContainer is set here, so showNewVersionTip must run after this method.
		mainContainer = (LinearLayout) findViewById(R.id.layout_main);
		mainContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mainContainer.setGravity(Gravity.CENTER);
		
	}
	
	private void initTabs(){
		mainLayout = (LinearLayout) findViewById(R.id.main_ll);
		tabGroup = (RadioGroup)findViewById(R.id.common_rg);
        fangyuanRadio=(RadioButton)findViewById(R.id.rb_fangyuan);
        keyuanRadio=(RadioButton)findViewById(R.id.rb_keyuan);
        fangyuanRadio=(RadioButton)findViewById(R.id.rb_fangyuan);
        mineRadio=(RadioButton)findViewById(R.id.rb_wode);
		
		// The house tab is checked before the listener is attached, so this check does not call
		// switchFragment again.
		tabGroup.check(fangyuanRadio.getId());
		// Each selection builds a new tab with a fresh fragment; if that title is already stored,
		// switchFragment reuses the stored fragment and the new one is never added.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (radioGroup.getCheckedRadioButtonId()) {
				
				case R.id.rb_keyuan:
					String keyuanTab = "MYNEED";
					switchFragment(new FragmentTab(keyuanTab, "客源", new SourceFragment()), null);
					break;
				
				case R.id.rb_fangyuan:
					String fangyuanTab = "FANGYUAN";
					switchFragment(new FragmentTab(fangyuanTab, "房源", new HouseFragment()), null);
					break;
				
				case R.id.rb_wode:
					String meTab = "MINE";
					switchFragment(new FragmentTab(meTab, "我的", new MineFragment()), null);
					break;
				
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 关闭过滤面板
	 */
	private void dismissFilterPop(){
		// Only the first open panel is reset; the numbers 0, 2 and 1 match the panel indexes used
		// in showFilterPop (type, more, rent).
		if(FilterPopups.mainPanelOpen){
			FilterPopups.resetPanel(this, 0, filterPopLayout, filterViews, 0);
		}else if(FilterPopups.morePanelOpen){
			FilterPopups.resetPanel(this, 2, filterPopLayout, filterViews, 0);
		}else if(FilterPopups.pricePanelOpen){
			FilterPopups.resetPanel(this, 1, filterPopLayout, filterViews, 0);
		}
	}
	
	
	private void exitOnDoubleBack(){
		// Example: a press at t=0 shows the toast, a press at 1.5 s exits, while a press at 2.5 s
		// shows the toast again and restarts the window.
		if(System.currentTimeMillis() - lastBackPressTime > 2000){
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();;
			lastBackPressTime = System.currentTimeMillis();
		}else{
			BaseApplication.getInstance().exitApp();
		}
	}

	
	/**
	 * 显示过滤弹出面板
	 * @param index 具体过滤面板的类型
	 * @param views 过滤面板对应的view
	 */
	public void showFilterPop(int index, List<LinearLayout> views){
		// The views are kept so dismissFilterPop can reset the same panel later; this activity is
		// passed as the callback that receives the panel's result.
		this.filterViews = views;
		switch (index) {
		case 0:
			FilterPopups.toggleTypeFilter(this, filterPopLayout, filterViews, this, filter);
			break;
		
		case 1:
			FilterPopups.toggleRentFilter(this, filterPopLayout, filterViews, this, filter);
			break;
			
		case 2:
			FilterPopups.toggleMoreFilter(this, filterPopLayout, filterViews, this, filter);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Uses replace, unlike switchFragment, and does not check for duplicate titles; it is only
	 * called once, for the first tab.
	 */
	public void showFragment(FragmentTab table){
		getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, table.fragment).commit();
		fragmentStack.add(table);
		currentFragment = table;
	}
	
	public void switchFragment(FragmentTab table, Bundle args){
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		
		// Example: stack [A,B,C] and A is selected (index 0); addLast gives [A,B,C,A] and
		// remove(0) gives [B,C,A], moving A to the end.
		final int index = indexOfFragment(table);
		if(index!=-1){
			transaction.hide(currentFragment.fragment).show(fragmentStack.get(index).fragment).commit();
			currentFragment = fragmentStack.get(index);
			fragmentStack.addLast(fragmentStack.get(index));
			fragmentStack.remove(index);
		}else{
			// Arguments are set only on a fragment being added for the first time; the tab
			// listener passes null.
			table.fragment.setArguments(args);
			transaction.hide(currentFragment.fragment).add(R.id.content_fl, table.fragment).commit();
			fragmentStack.add(table);
			currentFragment = table;
		}
	}
	
	/**
	 * 意向价格过滤面板点击“确定”按钮回调
	 */
	@Override
	public void onStringPair(String price1, String price2) {
		// Panel results are ignored unless the house tab is current; the fragment's own filter is
		// read first so other criteria set earlier are kept.
		if(currentFragment.fragment instanceof HouseFragment){
			filter = ((HouseFragment)currentFragment.fragment).getFilter();
			
			if(filter == null){
				filter = new Filter();
			}
			filter.setStart_price(price1);
			
			//终止租金为20000时置为空字符串，即不限最高价格
			if(price2.equals("20000")){
				filter.setEnd_price("");
			}else{
				filter.setEnd_price(price2);
			}
			
			((HouseFragment)currentFragment.fragment).setFilter(filter);
			((HouseFragment)currentFragment.fragment).clearHouses();
			((HouseFragment)currentFragment.fragment).loadHouses(10, 1, filter);
			
			//如果起始与结束租金都为空，则隐藏顶部三角形下方的圆点
			if( (filter.getStart_price().equals("0") || filter.getStart_price().equals("")) &&
					(filter.getEnd_price().equals("20000") || filter.getEnd_price().equals("")) ){
				((HouseFragment)currentFragment.fragment).hideRentDot();
			}
			
			// The hide test and the two show tests run independently; example: start "1500" with
			// end "" fails the hide test and passes the first show test.
			if(StringUtils2.isNotEmpty(filter.getStart_price()) && !filter.getStart_price().equals("0")){
				((HouseFragment)currentFragment.fragment).showRentDot();
			}

			if(StringUtils2.isNotEmpty(filter.getEnd_price()) && !filter.getEnd_price().equals("20000")){
				((HouseFragment)currentFragment.fragment).showRentDot();
			}
		}
	}
	
	/**
	 * 更多筛选项过滤面板点击“确定”按钮回调
	 */
	@Override
	public void onStringTriple(String hireWay, String dealStatus, String validateStatus) {
		// Sets all three fields together, then treats "0" or "" in every field as no restriction:
		// the dot is hidden only when all three are unset.
		if(currentFragment.fragment instanceof HouseFragment){
			filter = ((HouseFragment)currentFragment.fragment).getFilter();
			
			if(filter == null){
				filter = new Filter();
			}
			filter.setHire_way(hireWay);
			filter.setValidate_status(validateStatus);
			filter.setDeal_status(dealStatus);
			
			((HouseFragment)currentFragment.fragment).setFilter(filter);
			((HouseFragment)currentFragment.fragment).clearHouses();
			((HouseFragment)currentFragment.fragment).loadHouses(10, 1, filter);
			
			if( (filter.getHire_way().equals("0") || filter.getHire_way().equals("")) &&
					(filter.getDeal_status().equals("0") || filter.getDeal_status().equals("")) &&
					(filter.getValidate_status().equals("0") || filter.getValidate_status().equals("") )){
				((HouseFragment)currentFragment.fragment).hideMoreDot();
			}else{
				((HouseFragment)currentFragment.fragment).showMoreDot();
			}
		}
	}
	
	/**
	 * 户型单选面板点击“确定”按钮回调
	 */
	@Override
	public void onIndexSelected(int index) {
		if(currentFragment.fragment instanceof HouseFragment){
			filter = ((HouseFragment)currentFragment.fragment).getFilter();
			if(filter==null){
				filter = new Filter();
			}
			
			// The index is stored as text, so index 0 becomes "0", which the check below treats as
			// no house type and hides the dot.
			filter.setHouse_type(""+index);
			
			((HouseFragment)currentFragment.fragment).setFilter(filter);
			((HouseFragment)currentFragment.fragment).clearHouses();
			((HouseFragment)currentFragment.fragment).loadHouses(10, 1, filter);
			
			if(filter.getHouse_type().equals("0") || filter.getHouse_type().equals("")){
				((HouseFragment)currentFragment.fragment).hideTypeDot();
			}else{
				((HouseFragment)currentFragment.fragment).showTypeDot();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only results whose code equals AppConfig.resultHouseSearch are forwarded, and only while the
		// house tab is current.
		if(resultCode == AppConfig.resultHouseSearch){
			if(currentFragment.fragment instanceof HouseFragment){
				((HouseFragment)currentFragment.fragment).onSearchResult(data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Order matters: prefs3 is needed by bindJPushAlias, and initMainViews creates the
		// mainContainer that showNewVersionTip adds to.
		prefs3 = getSharedPreferences("BALETOO", Context.MODE_PRIVATE);
		initMainViews();
		showNewVersionTip();
		bindJPushAlias();
		com.umeng.analytics.MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		com.umeng.analytics.MobclickAgent.setDebugMode(true);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){ //退出程序时有个toast提示
			// While any filter panel is open, Back only closes it and never counts toward the exit
			// double press.
			if(FilterPopups.morePanelOpen || FilterPopups.pricePanelOpen || FilterPopups.mainPanelOpen){
				dismissFilterPop();
			}else{
				exitOnDoubleBack();
			}
			return true;
		}
		
		// Back is consumed above; every other key reaches the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// Cleared before the analytics pause call, so the flag reads false as soon as the activity
		// is leaving the foreground.
		isResumed = false;
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Set on every return to the foreground, including the first start after onCreate.
		isResumed = true;
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
