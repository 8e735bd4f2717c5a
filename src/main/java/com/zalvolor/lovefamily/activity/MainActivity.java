/*
 * Hosts the three bottom tabs, switching fragments inside content_fl, and forwards filter choices
 * from the pop menus to the house-list fragment. mFragmentModels holds every fragment added so
 * far, with the shown one last, and NowFragmentModel points to it. A fragment is created only the
 * first time its tag is used, and is then hidden and shown again. onCreate calls setUpViews before
 * checkUpdate because the update overlay is added into container.
 */
package com.zalvolor.lovefamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.config.Constant;
import com.zalvolor.lovefamily.db.bean.Filter;
import com.zalvolor.lovefamily.db.bean.UserInfo;
import com.zalvolor.lovefamily.db.cache.UserCache;
import com.zalvolor.lovefamily.dialog.UpdateVersionPop;
import com.zalvolor.lovefamily.fragment.MineFragment;
import com.zalvolor.lovefamily.fragment.NewMyHouseFragment;
import com.zalvolor.lovefamily.fragment.SourceFragment;
import com.zalvolor.lovefamily.fragment.base.FragmentModel;
import com.zalvolor.lovefamily.listener.MyHouseFilterListener;
import com.zalvolor.lovefamily.tools.PopMenuUtil;

import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseActivity implements MyHouseFilterListener{

	private RadioGroup mRadioGroup;
	
	private RadioButton rb_fangyuan;

	private RadioButton rb_keyuan;

	private RadioButton rb_wode;

	// 装fragment
	private LinkedList<FragmentModel> mFragmentModels = new LinkedList<FragmentModel>();
	/**
	 * Switch and filter code reads this without a null check, so it must be set, by AddFragment in
	 * setUpViews, before any tab change or filter callback.
	 */
	private FragmentModel NowFragmentModel;


	private long mExitTime = 0;
	private UserInfo userInfo;
	/**
	 * Shared with PopMenuUtil so the pop menus can show the current selections. It is refreshed
	 * from the house fragment on each choice.
	 */
	private Filter filter;
	
	private LinearLayout filter_ll;
	private List<LinearLayout> filterButtons;
	private LinearLayout main_ll;
	
	private LinearLayout container;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		BaletooApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		userInfo = UserCache.getInstance().getUser(MainActivity.this);
		setUpViews();
		checkUpdate();
	}
	
	private void checkUpdate(){
		 // This is the inherited sp, already opened on the same file by BaseActivity.
		 // "new_version" is set only by BaseActivity's update broadcast receiver.
		 sp = getSharedPreferences(
			"CACHE_USER_KEY", MODE_PRIVATE);
		boolean newVersion = sp.getBoolean("new_version", false);
		if(newVersion){
			// Defaults to "0" when the broadcast carried no is_key_version extra.
			String is_key_version = sp.getString("is_key_version", "0");
			
			UpdateVersionPop updatePop = new UpdateVersionPop(this, "示例经纪人有新版本更新啦~", "http://www.apphost.example/Android/app_agency.apk", is_key_version, container);
			updatePop.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			 // The overlay returns true for every touch, so views under it get no taps while it is
			 // shown.
			 updatePop.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			container.addView(updatePop);
		}
	}

	private void setUpViews() {
		filter_ll =(LinearLayout) findViewById(R.id.my_house_filter_pop_ll);
		initRadioGroup();
		// The source tab opens first, matching the radio button checked in initRadioGroup.
		// AddFragment runs before the listener can fire, so NowFragmentModel is set when the user
		// first switches.
		AddFragment(new FragmentModel("MYNEED", "客源", new SourceFragment()));
		// container is fetched after the first fragment is added, but before checkUpdate adds the
		// overlay into it.
		container = (LinearLayout) findViewById(R.id.layout_main);
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		container.setGravity(Gravity.CENTER);
	}

	private void initRadioGroup() {
		main_ll = (LinearLayout) findViewById(R.id.main_ll);

		mRadioGroup = (RadioGroup) findViewById(R.id.common_rg);
		
		rb_fangyuan = (RadioButton) findViewById(R.id.rb_fangyuan);
		rb_keyuan = (RadioButton) findViewById(R.id.rb_keyuan);
		rb_fangyuan = (RadioButton) findViewById(R.id.rb_fangyuan);
		rb_wode = (RadioButton) findViewById(R.id.rb_wode);

		mRadioGroup.check(rb_keyuan.getId());
		
		
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case passes a new FragmentModel. If that tag is already in the list,
				// SwitchFragment shows the stored fragment and drops the new one unused.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_keyuan:	
					SwitchFragment(
							new FragmentModel("MYNEED", "客源",
									new SourceFragment()), null);
					break;
				case R.id.rb_fangyuan:
					
					SwitchFragment(new FragmentModel("FANGYUAN", "房源", new NewMyHouseFragment()), null);

					break;
				case R.id.rb_wode:
					SwitchFragment(
							new FragmentModel("MINE", "我的", new MineFragment()), null);

					break;

				}
			}
		});
	}

	/**
	 * Uses replace, not add, and appends the model without checking tags. It is meant for the
	 * first fragment only.
	 */
	public void AddFragment(FragmentModel to) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.content_fl, to.mFragment).commit();
		mFragmentModels.add(to);
		NowFragmentModel = to;
	}

	public void SwitchFragment(FragmentModel to, Bundle bundle) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// When the tag is found, the current fragment is hidden and the stored one shown.
		// Otherwise the new fragment gets the bundle as its arguments and is added on top.
		int i = iscontainsByTag(to);
		if (i != -1) {
			fragmentTransaction.hide(NowFragmentModel.mFragment);
			fragmentTransaction.show(mFragmentModels.get(i).mFragment)
					.commit();
			NowFragmentModel = mFragmentModels.get(i);
			// Moves entry i to the end. For example, with [MYNEED, FANGYUAN] and MYNEED chosen,
			// i=0: addLast gives [MYNEED, FANGYUAN, MYNEED], and remove(0) leaves [FANGYUAN,
			// MYNEED].
			mFragmentModels.addLast(mFragmentModels.get(i));
			mFragmentModels.remove(i);
		} else {
			to.mFragment.setArguments(bundle);
			fragmentTransaction.hide(NowFragmentModel.mFragment);
			fragmentTransaction.add(R.id.content_fl, to.mFragment);
			fragmentTransaction.commit();
			mFragmentModels.add(to);
			NowFragmentModel = to;
		}
	}

	/**
	 * Needs at least two entries. It removes the current fragment, shows the second-to-last one,
	 * drops the last entry, and then records `to` as current.
	 */
	public void SwitchCloseOld(FragmentModel to, Bundle bundle) {

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction
				.remove(NowFragmentModel.mFragment)
				.show(mFragmentModels.get(mFragmentModels.size() - 2).mFragment)
				.commit();
		mFragmentModels.remove(mFragmentModels.get(mFragmentModels.size() - 1));
		NowFragmentModel = to;
	}

	/**
	 * Matches on mTag only, first hit wins, and returns -1 when nothing matches.
	 */
	private int iscontainsByTag(FragmentModel to) {
		for (int i = 0; i < mFragmentModels.size(); i++) {
			if (mFragmentModels.get(i).mTag.equals(to.mTag)) {
				return i;
			}
		}
		return -1;
	}
	
	public void showFilterPop(int position,List<LinearLayout> filters){
		filterButtons = filters;
		// Positions 0, 1 and 2 open the type, rent and more filters. Any other position does
		// nothing, though filterButtons is still stored.
		switch(position){
		case 0:
			PopMenuUtil.showHouseTypeFilter(this, filter_ll, filters, this,filter);
			break;
		case 1:
			PopMenuUtil.showHouseRentFilter(this, filter_ll, filters, this,filter);
			break;
		case 2:
			PopMenuUtil.showHouseMoreFilter(this, filter_ll, filters, this,filter);
			break;
		}
	}

	/**
	 * Back is consumed here: it closes an open filter pop first, and only otherwise goes toward
	 * exit. Every other key reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(PopMenuUtil.isHouseMoreFilterShowing || PopMenuUtil.isHouseRentFilterShowing || PopMenuUtil.isHouseTypeFilterShowing){
				closePopIfShowing();
			}else{
				exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void closePopIfShowing(){
		// Only one pop is rolled back per Back press, checked in the order type, more, rent. Each
		// uses the same index that showFilterPop uses for it.
		if(PopMenuUtil.isHouseTypeFilterShowing){
			PopMenuUtil.rollBackNowPop(this, 0, filter_ll, filterButtons, 0);
		}else if(PopMenuUtil.isHouseMoreFilterShowing){
			PopMenuUtil.rollBackNowPop(this, 2, filter_ll, filterButtons, 0);
		}else if(PopMenuUtil.isHouseRentFilterShowing){
			PopMenuUtil.rollBackNowPop(this, 1, filter_ll, filterButtons, 0);
		}
	}

	private void exit() {

		// Two Back presses within 2000 ms close the app. For example, with mExitTime 0, a press at
		// 5000 shows the toast and stores 5000, and a press at 6500 gives 1500 ≤ 2000, so it
		// exits.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			BaletooApplication.getInstance().exit();
		}
	}
	
	
	@Override
	public void onHouseTypeChoose(int position) {
		// Filter choices are ignored unless the house tab is the one shown. The fragment's own
		// filter is reused, or a new one is made, so other fields the user set are kept.
		if(NowFragmentModel.mFragment instanceof NewMyHouseFragment){
			filter = ((NewMyHouseFragment)NowFragmentModel.mFragment).getFilter();
			if(filter == null){
				filter = new Filter();
			}
			// The position is stored as its decimal string, so position 2 becomes "2".
			filter.setHouse_type(position+"");
			((NewMyHouseFragment)NowFragmentModel.mFragment).setFilter(filter);
			((NewMyHouseFragment)NowFragmentModel.mFragment).clearDataFirst();
			((NewMyHouseFragment)NowFragmentModel.mFragment).getData(10, 1, filter);
		}
	}
	
	@Override
	public void onHouseRentChoose(String min, String max) {
		if(NowFragmentModel.mFragment instanceof NewMyHouseFragment){
			filter = ((NewMyHouseFragment)NowFragmentModel.mFragment).getFilter();
			if(filter == null){
				filter = new Filter();
			}
			filter.setStart_price(min);
			// A max of "20000" is sent as an empty end price. Any other max is sent as given.
			if(max.equals("20000")){
				filter.setEnd_price("");
			}else{
				filter.setEnd_price(max);
			}
			((NewMyHouseFragment)NowFragmentModel.mFragment).setFilter(filter);
			((NewMyHouseFragment)NowFragmentModel.mFragment).clearDataFirst();
			((NewMyHouseFragment)NowFragmentModel.mFragment).getData(10, 1, filter);
		}
	}
	
	@Override
	public void onHouseMoreChoose(String source, String rentway, String status,
			String outofdate) {
		if(NowFragmentModel.mFragment instanceof NewMyHouseFragment){
			filter = ((NewMyHouseFragment)NowFragmentModel.mFragment).getFilter();
			if(filter == null){
				filter = new Filter();
			}
			filter.setSource_type(source);
			filter.setHire_way(rentway);
			filter.setHouse_status(status);
			filter.setOutofdate(outofdate);
			((NewMyHouseFragment)NowFragmentModel.mFragment).setFilter(filter);
			((NewMyHouseFragment)NowFragmentModel.mFragment).clearDataFirst();
			((NewMyHouseFragment)NowFragmentModel.mFragment).getData(10, 1, filter);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. Any request that returns resultHouseSearch updates the
		// house fragment's search title.
		if(resultCode == Constant.resultHouseSearch){
			if(NowFragmentModel.mFragment instanceof NewMyHouseFragment){
				
				((NewMyHouseFragment)NowFragmentModel.mFragment).updateETTitle(data);
			}
		}
	}
}
