/*
 * Hosts the listing detail screen as a fragment. onCreate wraps a new HouseDetailFragment in a
 * FragmentModel and passes it to AddFragment with the launching intent's extras as arguments.
 * AddFragment places it in the house_info_content_fl container and records it as the current
 * model.
 */
package com.zalvolor.lovefamily.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.zalvolor.lovefamily.R;
import com.zalvolor.lovefamily.activity.BaseActivity;
import com.zalvolor.lovefamily.config.BaletooApplication;
import com.zalvolor.lovefamily.fragment.HouseDetailFragment;
import com.zalvolor.lovefamily.fragment.base.FragmentModel;

import java.util.LinkedList;

/**
 *	房源详情，详情在这里以Fragment加载 
 *
 */
public class AgencyHouseinfoActivity extends BaseActivity {
	
	/**
	 * Every model passed to AddFragment, in the order it was added.
	 */
	private LinkedList<FragmentModel> mFragmentModels = new LinkedList<FragmentModel>();

	private FragmentModel NowFragmentModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_house_info);
		BaletooApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			AddFragment(new FragmentModel("HOUSE_DETAIL", "房源详情", new HouseDetailFragment()), bundle);
		}
	}
	
	public void AddFragment(FragmentModel to, Bundle bundle) {
		// commit() schedules the replace to run later on the main thread. That is why the
		// arguments set after it are already in place when the fragment is created.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 在activity上的fragment容器中加载to
		transaction.replace(R.id.house_info_content_fl, to.mFragment).commit();
		// 增入到历史模型中
		mFragmentModels.add(to);
		// 设置参数
		to.mFragment.setArguments(bundle);
		// 将当前展现的fragment修改为to
		NowFragmentModel = to;
	}

}
